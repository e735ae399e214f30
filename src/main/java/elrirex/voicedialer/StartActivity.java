/*
 * Entry screen with back, voice-call and all-contacts buttons, which also preloads the contact
 * lists shared through ContactsRepo. onCreate loads an interstitial, shows a native ad only when
 * online, and starts two CursorLoaders over phone data rows, one for all rows and one for starred
 * rows, both ordered by display name. onLoadFinished turns each cursor into Contact objects,
 * skipping rows with a missing name or number and back-to-back repeats of a number. It hands each
 * list to the repo only while the repo's matching list is still empty. The two navigation buttons
 * open their screens from the interstitial callback.
 */
package elrirex.voicedialer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.pesonal.adsdk.AppManage;

import java.util.ArrayList;
import java.util.List;

import elrirex.voicedialer.app.AppConfiguration;
import elrirex.voicedialer.base.BaseActivity;
import elrirex.voicedialer.data.Contact;
import elrirex.voicedialer.repo.ContactsRepo;
import elrirex.voicedialer.utils.LogUtils;

public class StartActivity extends AppCompatActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    public ImageView iv_back;
    public ImageView voicecall;
    public ImageView allcontact;
    /**
     * Filled by addDataToList from the matching loader; each loader id appends to its own list.
     */
    private List<Contact> allContacts = new ArrayList<Contact>();
    private List<Contact> favContacts = new ArrayList<Contact>();
    private static final String TAG = LogUtils.makeLogTag(StartActivity.class);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bind();
        // Preloaded so that the buttons' show_INTERSTIAL calls have an ad ready.
        AppManage.getInstance(StartActivity.this).loadintertialads(StartActivity.this, AppManage.ADMOB_I1, "");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Log.e("size1", "onCreate: "+height + "====" + width );
        if (isOnline()) {
            Log.e("size1", "onCreate: "+height + "====" + width );
            // Screens at most 1280 px tall get show_NATIVE and taller ones get show_NATIVE1; no
            // native ad is requested when offline.
            if (height <= 1280) {
                AppManage.getInstance(StartActivity.this).show_NATIVE(findViewById(R.id.native_container), AppManage.ADMOB_N1, "");
            }
            else{
                AppManage.getInstance(StartActivity.this).show_NATIVE1(findViewById(R.id.native_container),AppManage.ADMOB_N1, "");
            }
        }

        // Both loaders use this activity as their callbacks, and onCreateLoader and onLoadFinished
        // tell them apart by id.
        getSupportLoaderManager().initLoader(BaseActivity.ALL_CONTACTS, null, this);
        getSupportLoaderManager().initLoader(BaseActivity.FAV_CONTACTS, null, this);
    }

    private void bind() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        voicecall = findViewById(R.id.voicecall);
        voicecall.setOnClickListener(this);
        allcontact = findViewById(R.id.allcontact);
        allcontact.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.voicecall:
                startContactsActivity();
                break;
            case R.id.allcontact:
                allcontact();
                break;
        }
    }

    private void allcontact() {

        // SimpleActivity is started only inside the callback, so navigation waits for AppManage to
        // call back.
        AppManage.getInstance(StartActivity.this).show_INTERSTIAL(StartActivity.this, new AppManage.MyCallback() {
            @Override
            public void callbackCall() {
                Intent intent =new Intent(StartActivity.this,SimpleActivity.class);
                startActivity(intent);
            }
        }, AppManage.ADMOB);
    }




    private void startContactsActivity() {
        AppManage.getInstance(StartActivity.this).show_INTERSTIAL(StartActivity.this, new AppManage.MyCallback() {
            @Override
            public void callbackCall() {
                startActivity(new Intent(StartActivity.this, ContactsActivity.class));
            }
        }, AppManage.ADMOB);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        CursorLoader loader = null;

        switch (i) {
            case BaseActivity.ALL_CONTACTS:
                loader = new CursorLoader(StartActivity.this, contactUri, BaseActivity.PROJECTION, null, null,
                        "display_name ASC");
                if (!AppConfiguration.IS_PROD_MODE) Log.i(TAG, "onCreateLoader: " + loader.toString());
                break;

            case BaseActivity.FAV_CONTACTS:
                loader = new CursorLoader(StartActivity.this, contactUri, BaseActivity.PROJECTION,
                        "starred=?", new String[]{"1"}, "display_name ASC");
                if (!AppConfiguration.IS_PROD_MODE) Log.i(TAG, "onCreateLoader: " + loader.toString());
                break;

            default:
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {

            case BaseActivity.ALL_CONTACTS:
                addDataToList(cursor, allContacts);
                // The repo is filled only while its list is empty, so the first finished load is
                // the one stored and later loads leave it unchanged.
                if (ContactsRepo.getInstance().isAllContactListEmpty())
                    ContactsRepo.getInstance().saveAllContactsInRepo(allContacts);
                break;

            case BaseActivity.FAV_CONTACTS:
                addDataToList(cursor, favContacts);
                if (ContactsRepo.getInstance().isFavContactListEmpty())
                    ContactsRepo.getInstance().saveFavContactsInRepo(favContacts);
                break;

        }
    }

    /**
     * Walks the cursor from the first row and appends one Contact for each usable row; on an empty
     * cursor isAfterLast is already true, so the loop does not run, and a null cursor adds
     * nothing.
     */
    private synchronized void addDataToList(Cursor data, List<Contact> contactList) {

        if (data != null) {
            data.moveToFirst();
            // Starts empty, so the first number is compared with "" and is added unless it strips
            // to nothing.
            String prevMobileNumber = "";


            while (!data.isAfterLast()) {
                // columns 1..3 of BaseActivity.PROJECTION: name, number, photo uri
                String canonicalName = data.getString(BaseActivity.DISPLAY_NAME);
                String phoNumber = data.getString(BaseActivity.PHONE_NUMBER);

                if (phoNumber != null && canonicalName != null) {

                    // ensuring consecutive duplicate entries are not added in the list
                    if (!(areNumbersSame(phoNumber, prevMobileNumber))) {

                        Contact contact = new Contact(canonicalName, phoNumber, data.getString(BaseActivity.CONTACT_IMAGE_URI));
                        contactList.add(contact);
                        prevMobileNumber = phoNumber;

                    }
                }

                data.moveToNext();
            }

        }
    }

    /**
     * Removes every space and hyphen from both strings before an exact comparison; other
     * formatting, such as a leading + or brackets, still makes two numbers differ.
     */
    private boolean areNumbersSame(String newNumber, String prevNumber) {
        // New Number and previous number are compared after stripping out the space and - characters
        return newNumber.replaceAll(" ", "").replaceAll("-", "")
                .equals(prevNumber.replaceAll(" ", "").replaceAll("-", ""));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true while connecting as well as when connected; with no active network,
     * getActiveNetworkInfo returns null and this returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
