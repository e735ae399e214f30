/*
 * Hosts the call confirmation screen. It reads a Contact from the launching intent, puts a
 * CallingFragment into call_container and, when auto-call is on in PrefUtils, runs a countdown on
 * a Handler that places the call at zero. The countdown is one UpdaterRunnable stored in updater,
 * which reposts that field each second. onPause, onDestroy and onAbortButtonClick remove it and
 * null the field. The fragment's OK and Cancel buttons call back into onOkButtonClick and
 * onAbortButtonClick, which start the dialer or just finish.
 */
package elrirex.voicedialer.ui.call;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.ActionBar;

import elrirex.voicedialer.R;
import elrirex.voicedialer.app.AppConfiguration;
import elrirex.voicedialer.base.BaseActivity;
import elrirex.voicedialer.base.BaseFragment;
import elrirex.voicedialer.data.Contact;
import elrirex.voicedialer.sms.IntentManager;
import elrirex.voicedialer.utils.LogUtils;
import elrirex.voicedialer.utils.PrefUtils;

import static elrirex.voicedialer.common.CommonValues.KEY_CONTACT;
import static elrirex.voicedialer.common.CommonValues.ONE_SECOND_IN_MILLIS;

public class CallScreenActivity extends BaseActivity implements
        BaseFragment.OnCallScreenButtonsClick {

    public static String TAG = LogUtils.makeLogTag(CallScreenActivity.class);

    private Contact contact;
    /**
     * Seconds to count down; onCreate replaces it with the stored preference when auto-call is on.
     */
    private int delayToAutoCall = 2;
    private boolean isAutoCallEnabled;
    /**
     * Counts OK presses; each press shows the new count through the fragment's updateText.
     */
    private int okClickCount = 0;
    private Runnable updater;
    private final Handler timerHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_screen);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        // The intent must carry extras. A missing contact only leaves the container empty, but the
        // auto-call path below reads the contact's number and so needs one.
        Bundle arguments = getIntent().getExtras();
        contact = arguments.getParcelable(KEY_CONTACT);
        if (contact != null) {
            if (!AppConfiguration.IS_PROD_MODE) {
                Log.i(TAG, "onCreate: received contact: " + contact.toString());
            }
            addFragment(R.id.call_container, CallingFragment.newInstance(contact), CallingFragment.FRAGMENT_TAG);
        }

        isAutoCallEnabled = PrefUtils.isAutoCallEnabled(this);

        if (isAutoCallEnabled) {
            delayToAutoCall = PrefUtils.getDelayBeforeAutoCall(this);
            // Looked up by the tag addFragment registered it under; if the lookup gives null, the
            // runnable retries it on its first run.
            CallingFragment fragment = (CallingFragment) getSupportFragmentManager().findFragmentByTag(CallingFragment.FRAGMENT_TAG);
            updateTime(fragment, delayToAutoCall);
        }

    }

    /**
     * Starts the countdown at once. With time 2, the screen shows 2 now, 1 after one second, then
     * 0 and the call after two seconds.
     */
    void updateTime(CallingFragment fragment, int time){
        updater = new UpdaterRunnable(timerHandler, fragment, time, contact.getNumber());
        timerHandler.post(updater);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerHandler.removeCallbacks(updater);
        updater = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here means a screen that loses the foreground never places the auto-call.
        timerHandler.removeCallbacks(updater);
        updater = null;
        overridePendingTransition(0, android.R.anim.fade_out);  }


    @Override
    public void onOkButtonClick(Contact c) {
        CallingFragment fragment = (CallingFragment) getSupportFragmentManager().findFragmentByTag(CallingFragment.FRAGMENT_TAG);
        fragment.updateText(String.valueOf(++okClickCount));

        try {
            // A missing dialer app is ignored, and the screen finishes either way.
            startActivity(IntentManager.getCallAppIntent(c.getNumber(), PrefUtils.isShowingDialWindowBeforeCallEnabled(this)));
        } catch (ActivityNotFoundException e) {
        }
        finish();

    }

    @Override
    public void onAbortButtonClick() {
        // Removing the callback before finishing stops a pending countdown from still starting the
        // call.
        timerHandler.removeCallbacks(updater);
        updater = null;
        finish();
    }

    /**
     * Counts number down once per second, showing each value in the fragment, and at zero starts
     * the call to phoneNr and finishes; a null phoneNr or a negative number ends the run silently.
     */
    class UpdaterRunnable implements Runnable {
        private Handler timeHandler;
        private CallingFragment callingFragment;
        private int number;
        private String phoneNr;

        UpdaterRunnable(Handler timeHandler, CallingFragment callingFragment, int number, String phoneNr) {
            this.callingFragment = callingFragment;
            this.number = number;
            this.timeHandler = timeHandler;
            this.phoneNr = phoneNr;
        }

        @Override
        public void run() {
            if (this.callingFragment == null) {
                this.callingFragment = (CallingFragment) getSupportFragmentManager().findFragmentByTag(CallingFragment.FRAGMENT_TAG);
            }
            if (number > 0) {
                if (!AppConfiguration.IS_PROD_MODE) {
                    Log.i(TAG, "run: " + number);
                }
                this.callingFragment.updateText(String.valueOf(number));
                number--;
                // Reposts whatever the updater field holds, which is this runnable while the
                // countdown is live.
                timeHandler.postDelayed(updater, ONE_SECOND_IN_MILLIS);
            } else if (number == 0 && (this.phoneNr != null)) {
                this.callingFragment.updateText(String.valueOf(number));
                // If no activity handles the intent, finish is skipped and the screen stays on 0.
                try {
                    startActivity(IntentManager.getCallAppIntent(phoneNr, PrefUtils.isShowingDialWindowBeforeCallEnabled(this.callingFragment.getContext())));
                    finish();
                } catch (ActivityNotFoundException e) {
                }
            }

        }

    }


}
