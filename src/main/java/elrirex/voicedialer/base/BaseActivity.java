/*
 * Gives the app's activities a common base: a contacts query projection with index constants into
 * it, helpers that add or replace fragments, a styled action bar title, and two ready-made
 * dialogs. Subclasses use addFragment for a fragment that Back should not remove, and
 * replaceFragment for navigation that Back should undo. Each dialog is a self-contained
 * DialogFragment that acts on whichever activity hosts it, either finishing that activity or
 * launching another one depending on the button pressed.
 */
package elrirex.voicedialer.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Html;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import elrirex.voicedialer.R;
import elrirex.voicedialer.sms.IntentManager;

/**
 * Base activity, declare common utils methods and constants here.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Column order matters here. DISPLAY_NAME, PHONE_NUMBER and CONTACT_IMAGE_URI below are
     * positions in this array, so a cursor built from it has the name at index 1, the number at 2
     * and the photo URI at 3. From Honeycomb on, the primary display name column is used; on older
     * levels the plain display name column is used.
     */
    public final static String[] PROJECTION = {
        ContactsContract.CommonDataKinds.Phone._ID,
        Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB ?
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY :
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.NUMBER,
        ContactsContract.CommonDataKinds.Phone.PHOTO_URI
    };
    public final static int ALL_CONTACTS = 0;
    public final static int FAV_CONTACTS = 1;
    /**
     * These are indexes into PROJECTION, so reordering that array means changing them too.
     */
    public final static int DISPLAY_NAME = 1;
    public final static int PHONE_NUMBER = 2;
    public final static int CONTACT_IMAGE_URI = 3;

    public BaseActivity(){
        // Required empty public constructor
    }

    /**
     * The transaction is kept off the back stack, so Back will not remove this fragment. Because
     * commit is asynchronous, calling findFragmentByTag right after this may not find the fragment
     * yet.
     */
    protected void addFragment(int containerViewId, Fragment fragment, String fragmentTag) {
        getSupportFragmentManager().beginTransaction()
            .add(containerViewId, fragment, fragmentTag)
            .disallowAddToBackStack()
            .commit();
    }

    /**
     * Swaps out whatever the container holds and records the transaction under backStackStateName,
     * so Back restores the previous fragment.
     */
    protected void replaceFragment(int containerViewId, Fragment fragment, String fragmentTag,
                                   String backStackStateName) {
        getSupportFragmentManager().beginTransaction()
            .replace(containerViewId, fragment, fragmentTag)
            .addToBackStack(backStackStateName)
            .commit();
    }

    /**
     * Builds the title by placing it between two string resources and parsing the result as HTML.
     * Any markup in those resources or in the title is therefore rendered rather than shown as
     * text. Does nothing when the activity has no action bar.
     */
    public void setActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // noinspection deprecation
            actionBar.setTitle(Html.fromHtml(getString(R.string.font_color_open) + title
                + getString(R.string.font_color_close)));
        }
    }

    public static class ExitDialog extends DialogFragment {
        /**
         * The arguments bundle is empty, and the dialog reads nothing from it.
         */
        public static ExitDialog newInstance() {
            Bundle args = new Bundle();
            ExitDialog fragment = new ExitDialog();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Adds the dialog through a plain transaction and swallows IllegalStateException. If the
         * commit is rejected, the dialog is simply not shown and nothing is thrown.
         */
        @Override
        public void show(FragmentManager manager, String tag) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commit();
            } catch (IllegalStateException ignored) {
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The neutral button finishes the host activity, the negative button only cancels the
            // dialog, and the positive button starts the intent built by
            // IntentManager.getRateAppIntent.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Add action buttons
            builder.setMessage(getActivity().getString(R.string.exit_app_dialog_title))
                .setTitle(getActivity().getString(R.string.exit_app_title))
                .setMessage(getActivity().getString(R.string.exit_app_description))
                .setIcon(R.mipmap.ic_launcher)
                .setNeutralButton(getActivity().getString(R.string.exit), new DialogInterface
                    .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(getActivity().getString(R.string.like_rate), new DialogInterface
                    .OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(IntentManager.getRateAppIntent(
                            "https://play.google.com/store/apps/details?id=com.example.app"));
                    }
                });

            // Create the AlertDialog
            return builder.create();
        }
    }

    /**
     * OK only dismisses the dialog. Cancel also finishes the host activity, and 'Turn on wifi!'
     * opens the system Wi-Fi settings.
     */
    public static class NetworkDialog extends DialogFragment {
        /**
         * Uses the same empty-argument factory pattern as ExitDialog.newInstance.
         */
        public static NetworkDialog newInstance() {
            Bundle args = new Bundle();
            NetworkDialog fragment = new NetworkDialog();
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Add action buttons
            builder.setMessage("No internet connection!")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface
                    .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .setNeutralButton("Turn on wifi!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The host activity is left running, so the user can come back to it after
                        // changing the setting.
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                });
            // Create the AlertDialog
            return builder.create();
        }
    }
}
