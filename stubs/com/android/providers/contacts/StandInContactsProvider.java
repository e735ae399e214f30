package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which the host,
 * Robolectric, lacks. It keeps phone rows in an in-memory SQLite table and answers what the app
 * asks: queries of Phone.CONTENT_URI, phone lookups of PhoneLookup.CONTENT_FILTER_URI + number,
 * deletes of Contacts.CONTENT_LOOKUP_URI + lookup key, and inserts of phone rows, which the
 * launcher and the tests seed it with. Rows that share a lookup key (by default the display name)
 * are one contact.
 */
public class StandInContactsProvider extends ContentProvider {
    private static final String TABLE = "phones";
    /** The number with spaces, hyphens and brackets taken out, as a phone lookup compares it. */
    private static final String BARE_NUMBER =
            "replace(replace(replace(replace(data1, ' ', ''), '-', ''), '(', ''), ')', '')";

    private static final int PHONES = 1;
    private static final int PHONE_LOOKUP = 2;
    private static final int CONTACT_LOOKUP = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*", CONTACT_LOOKUP);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " display_name TEXT, data1 TEXT, photo_uri TEXT,"
                        + " starred INTEGER NOT NULL DEFAULT 0, lookup TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        switch (MATCHER.match(uri)) {
            case PHONES:
                return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
            case PHONE_LOOKUP:
                return db.query(TABLE, projection, BARE_NUMBER + " = ?",
                        new String[]{uri.getLastPathSegment().replaceAll("[ ()-]", "")},
                        null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != PHONES) throw new IllegalArgumentException("Unknown uri: " + uri);
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(ContactsContract.Data.LOOKUP_KEY)) {
            row.put(ContactsContract.Data.LOOKUP_KEY, row.getAsString(ContactsContract.Data.DISPLAY_NAME));
        }
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != CONTACT_LOOKUP) throw new IllegalArgumentException("Unknown uri: " + uri);
        return db.delete(TABLE, "lookup = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app updates no contact");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
