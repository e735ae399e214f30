/*
 * Shows the device's phone contacts in a ContactsListView with an A–Z side bar and a search field,
 * and opens the dialer or a messaging app for a chosen contact. Both the letter bar and the search
 * text lead to loadContactsForSelection, which queries phone rows whose display name starts with
 * the given text, rebuilds the static contactsList and sets a fresh MyAdapter over it. Row clicks
 * and row buttons look up contacts in that same contactsList by position, so it has to match the
 * adapter's current items. The options menu toggles the list view's lighting and rotation effects,
 * and pressing back goes through an interstitial before the activity finishes.
 */
package elrirex.voicedialer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pesonal.adsdk.AppManage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the TextWatcher of the search field, so every edit re-runs the contact
 * query.
 */
public class SimpleActivity extends Activity implements TextWatcher {

    /**
     * Menu item ids passed to Menu.add and matched again in onOptionsItemSelected; they only need
     * to differ from each other.
     */
    private static final int TOGGLE_ROTATION_MENU_ITEM = 0;
    private static final int TOGGLE_LIGHTING_MENU_ITEM = 1;

    private ContactsListView mListView;
    private EditText etSearch;
    /**
     * Set in onCreate to this activity and used for the Toasts shown by the list and row click
     * handlers.
     */
    public static Context context;
    /**
     * Read from default shared preferences in onCreate; it is opaque black when the key is unset.
     */
    static int listColor;
    public static String nameList;
    public static String numberList;
    int letterIndex;
    /**
     * Letters at indexes 0 to 25; each letter view's tag holds its index into this array.
     */
    private String[] abc = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    private TextView[] textViews = new TextView[26];
    private LinearLayout charaList;
    SharedPreferences prefs;
    /**
     * Rebuilt on every query; the item and row click handlers look up the tapped contact here by
     * position.
     */
    public static ArrayList<Contact> contactsList;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maincl);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Preloads an interstitial ad so that onBackPressed has one to show before finishing.
        AppManage.getInstance(SimpleActivity.this).loadintertialads(SimpleActivity.this, "", AppManage.FACEBOOK_I1);

        charaList = findViewById(R.id.charaList);

        // Builds the letter bar with one TextView per letter, each with height 0 and weight 1, so
        // the 26 letters share charaList's height equally.
        for (letterIndex = 0; letterIndex < 26; letterIndex++) {
            textViews[letterIndex] = new TextView(this);
            if (letterIndex == 0) {
                textViews[letterIndex].setText("A");
            }
            if (letterIndex == 1) {
                textViews[letterIndex].setText("B");
            }
            if (letterIndex == 2) {
                textViews[letterIndex].setText("C");
            }
            if (letterIndex == 3) {
                textViews[letterIndex].setText("D");
            }
            if (letterIndex == 4) {
                textViews[letterIndex].setText("E");
            }
            if (letterIndex == 5) {
                textViews[letterIndex].setText("F");
            }
            if (letterIndex == 6) {
                textViews[letterIndex].setText("G");
            }
            if (letterIndex == 7) {
                textViews[letterIndex].setText("H");
            }
            if (letterIndex == 8) {
                textViews[letterIndex].setText("I");
            }
            if (letterIndex == 9) {
                textViews[letterIndex].setText("J");
            }
            if (letterIndex == 10) {
                textViews[letterIndex].setText("K");
            }
            if (letterIndex == 11) {
                textViews[letterIndex].setText("L");
            }
            if (letterIndex == 12) {
                textViews[letterIndex].setText("M");
            }
            if (letterIndex == 13) {
                textViews[letterIndex].setText("N");
            }
            if (letterIndex == 14) {
                textViews[letterIndex].setText("O");
            }
            if (letterIndex == 15) {
                textViews[letterIndex].setText("P");
            }
            if (letterIndex == 16) {
                textViews[letterIndex].setText("Q");
            }
            if (letterIndex == 17) {
                textViews[letterIndex].setText("R");
            }
            if (letterIndex == 18) {
                textViews[letterIndex].setText("S");
            }
            if (letterIndex == 19) {
                textViews[letterIndex].setText("T");
            }
            if (letterIndex == 20) {
                textViews[letterIndex].setText("U");
            }
            if (letterIndex == 21) {
                textViews[letterIndex].setText("V");
            }
            if (letterIndex == 22) {
                textViews[letterIndex].setText("W");
            }
            if (letterIndex == 23) {
                textViews[letterIndex].setText("X");
            }
            if (letterIndex == 24) {
                textViews[letterIndex].setText("Y");
            }
            if (letterIndex == 25) {
                textViews[letterIndex].setText("Z");
            }

            textViews[letterIndex].setTextColor(Color.BLACK);

            // The index stored in the tag lets one shared click logic find its letter in abc.
            textViews[letterIndex].setTag(letterIndex);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            params.weight = 1.0f;
            charaList.addView(textViews[letterIndex], params);

            textViews[letterIndex].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	final int value = (Integer) v.getTag();
                    EditText ed = findViewById(R.id.editText1);
                    // setText also fires the text watcher attached in onCreate, which runs the
                    // same prefix query for the letter.
                    ed.setText(abc[value]);
                    loadContactsForSelection(abc[value]);
                }
            });
        }

        prefs = PreferenceManager
                .getDefaultSharedPreferences(SimpleActivity.this);
        listColor=prefs.getInt("listColor", 0xFF000000);

        context=SimpleActivity.this;

        mListView = findViewById(R.id.my_list);
        registerForContextMenu(mListView);
        // Fills the list with every contact before any filter is typed, because an empty prefix
        // becomes the pattern %, which matches any name.
        loadContactsForSelection("");

        etSearch=findViewById(R.id.editText1);
        // From here on, each edit of the search text re-queries through afterTextChanged.
        etSearch.addTextChangedListener(SimpleActivity.this);

        mListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Vibrates for 5 ms on every touch event the list receives, including each move;
                // returning false leaves the event to the list, so scrolling and item clicks still
                // work.
                Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v1.vibrate(5);
                return false ;
            }
        });

        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // ACTION_DIAL opens the dialer with the number filled in, and placing the call is
                // left to the user.
                Toast.makeText(context, "Calling...", Toast.LENGTH_LONG).show();
                String uri = "tel:" + contactsList.get(position).mNumber;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(uri));
                startActivity(intent);
            }
        });

    }

    /**
     * Adds the two toggles that onOptionsItemSelected handles.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, TOGGLE_ROTATION_MENU_ITEM, Menu.NONE, R.string.toggle_rotation);
        menu.add(Menu.NONE, TOGGLE_LIGHTING_MENU_ITEM, Menu.NONE, R.string.toggle_lighting);
        return true;
    }

    /**
     * Each toggle flips the list view's current state, so repeated taps switch the effect on and
     * off; unknown ids return false so the platform can handle them.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case TOGGLE_LIGHTING_MENU_ITEM:
                mListView.enableLight(!mListView.isLightEnabled());
                return true;

            case TOGGLE_ROTATION_MENU_ITEM:
                mListView.enableRotation(!mListView.isRotationEnabled());
                return true;
        }
        return false;
    }

    /**
     * Returns a map from phone number to display name for phone rows whose name contains
     * startsWith anywhere, not just at the start; with the pattern %an%, both "Anna" and "Joan"
     * match. Because the number is the key, two rows with the same number keep only the name read
     * last.
     */
    public static HashMap<String, String> getContacts(Context ctx,
                                                      String startsWith) {
        HashMap<String, String> contacts = new HashMap<String, String>();
        ContentResolver cr = ctx.getContentResolver();
        Cursor managedCursor = cr.query(Phone.CONTENT_URI, null,
                Phone.DISPLAY_NAME + " LIKE ?", new String[] { "%" + startsWith + "%" },
                null);
        while (managedCursor.moveToNext()) {
            String phNumber = managedCursor
                    .getString(managedCursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String name = managedCursor
                    .getString(managedCursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            contacts.put(phNumber, name);
        }
        managedCursor.close();
        return contacts;
    }

    /**
     * Replaces contactsList with phone rows whose display name begins with startsWith, ordered by
     * name, then installs fresh dynamics and a new adapter. Typing "Jo" gives the pattern Jo%,
     * which lists "John" but not "Mojo".
     */
    private void loadContactsForSelection(String startsWith) {
        // An IndexOutOfBoundsException anywhere in this block is caught and ignored, and in that
        // case the adapter is not replaced.
        try {
            contactsList = new ArrayList<Contact>();
            ContentResolver cr = getContentResolver();
            Cursor managedCursor = cr.query(Phone.CONTENT_URI, null,
                    Phone.DISPLAY_NAME + " LIKE ?", new String[] { startsWith + "%" },
                    Phone.DISPLAY_NAME + " ASC");
            while (managedCursor.moveToNext()) {
                String name = managedCursor
                        .getString(managedCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phNumber = managedCursor
                        .getString(managedCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                contactsList.add(new Contact(name, phNumber));
            }
            managedCursor.close();
            // Friction 0.9 and snap 0.6 are the factors that SimpleDynamics.onUpdate applies on
            // each step.
            mListView.setDynamics(new SimpleDynamics(0.9f, 0.6f));
            mListView.setAdapter(new MyAdapter(SimpleActivity.this, contactsList));
        } catch (IndexOutOfBoundsException e) {
        }

    }

    /**
     * Motion model for the list's scrolling: each step pushes velocity toward the scroll limit,
     * moves the position, and then damps the velocity.
     */
    class SimpleDynamics extends Dynamics {

        private float mFrictionFactor;

        private float mSnapToFactor;

        public SimpleDynamics(float frictionFactor, float snapToFactor) {
            mFrictionFactor = frictionFactor;
            mSnapToFactor = snapToFactor;
        }

        @Override
        protected void onUpdate(int dt) {
            float a = getDistanceToLimit() * mSnapToFactor;
            mVelocity += a;
            mPosition += mVelocity * dt / 1000.0f;
            mVelocity *= mFrictionFactor;
        }
    }

    /**
     * Name and number of one phone row, so a person with two numbers becomes two Contact entries.
     */
    private static class Contact {
        String mName;
        String mNumber;

        public Contact(String name, String number) {
            this.mName = name;
            this.mNumber = number;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the text from etSearch rather than from s; both hold the same text, since this
        // watcher is registered only on etSearch.
        loadContactsForSelection(etSearch.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Binds Contact items to list_item1 rows: name, number, a shared placeholder photo, a message
     * button, and a tap on the photo that dials.
     */
    private class MyAdapter extends ArrayAdapter<Contact> {
        private final Drawable contactImage;
        private Context con;
        public MyAdapter(Context context,
                         ArrayList<Contact> users) {
            super(context, 0, users);
            con=context;
            // Loaded once per adapter and set on every row, so all rows show the same image.
            contactImage = context.getResources().getDrawable(R.drawable.man);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            // A null convertView means there is no row to recycle, so a new one is inflated; if
            // inflation throws, null is returned for this position.
            if (convertView == null) {
                try {
                    view = LayoutInflater.from(getContext()).inflate(
                            R.layout.list_item1, null);
                } catch (RuntimeException e) {
                    return view;
                }
            } else {
                view = convertView;
            }

            TextView textView = view.findViewById(R.id.contact_name);
            textView.setText(getItem(position).mName);

            TextView textNum = view.findViewById(R.id.contact_number);
            textNum.setText(getItem(position).mNumber);

            ImageView imageView = view.findViewById(R.id.contact_photo);
            imageView.setImageDrawable(contactImage);

            ImageView text = view.findViewById(R.id.msgs);
            // Listeners are set again on every bind, so a recycled row acts on its new position
            // rather than on the one it was first built for.
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // smsto: opens a messaging app addressed to the number, with no text filled
                    // in.
                    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contactsList.get(position).mNumber));
                    con.startActivity(i);
                }
            });

            // Tapping the contact photo dials.
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "Calling...", Toast.LENGTH_LONG).show();
                    String uri = "tel:" + contactsList.get(position).mNumber;
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    con.startActivity(intent);

                }
            });
            return view;
        }
    }

    /**
     * Deletes every contact whose number the phone lookup matches, one delete per matching row.
     * Returns true when a contact was deleted, else false; any exception is printed and
     * swallowed.
     */
    public static boolean deleteContact(Context ctx, String phone) {
        // PhoneLookup's filter URI matches contacts by phone number, and Uri.encode keeps
        // characters such as + or # from breaking the path.
        Uri contactUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor cur = ctx.getContentResolver().query(contactUri, null, null, null, null);
        boolean deleted = false;
        try {
            if (cur.moveToFirst()) {
                do {
                    // Each match's lookup key builds a contact URI to delete; |= keeps deleted
                    // true once any delete reports at least one removed row.
                    deleted |= ctx.getContentResolver().delete(
                            Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI,
                                    cur.getString(cur.getColumnIndex(Data.LOOKUP_KEY))), null, null) > 0;

                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The null check lets finally run even when the query returned no cursor; the catch
            // above has already printed the resulting exception.
            if (cur != null) {
                cur.close();
            }
        }

        return deleted;
    }

    @Override
    public void onBackPressed() {

        // finish runs only from the callback that AppManage invokes, so back does not leave the
        // screen until that callback happens.
        AppManage.getInstance(SimpleActivity.this).show_INTERSTIAL(SimpleActivity.this, new AppManage.MyCallback() {
            @Override
            public void callbackCall() {
                finish();
            }
        }, AppManage.FACEBOOK);
    }
}
