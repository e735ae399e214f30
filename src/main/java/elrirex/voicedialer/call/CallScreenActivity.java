/*
 * Shows a call confirmation screen for one contact and, when the auto-call preference is on,
 * counts down and then places the call by itself. onCreate reads the contact from the launching
 * intent and adds CallingFragment to display it. If auto-call is enabled, it posts an
 * UpdaterRunnable on the main-thread Handler, which ticks once per second, passes each remaining
 * second to the fragment's updateText, and at zero starts the call intent and finishes. The
 * fragment's OK and Cancel buttons call back into this activity, which either calls at once or
 * cancels the pending tick. onPause and onDestroy also cancel it.
 */
package elrirex.voicedialer.call;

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

public class CallScreenActivity extends BaseActivity implements BaseFragment
    .OnCallScreenButtonsClick {

    public static String TAG = LogUtils.makeLogTag(CallScreenActivity.class);
    private Contact contact;
    private Runnable updater;
    private boolean isAutoCallEnabled;
    /**
     * Length of the countdown in seconds. The default of 2 is replaced by the stored preference
     * whenever auto-call is on.
     */
    private int delayToAutoCall = 2;
    /**
     * Incremented on each OK press and passed to updateText, so the first press briefly shows the
     * one-second text just before the call starts.
     */
    private int okClickCount = 0;

    /** Handler instance. */
    private final Handler timerHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_screen);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

        Bundle extras = getIntent().getExtras();

        contact = extras.getParcelable(KEY_CONTACT);

        if (contact != null) {

            if (!AppConfiguration.IS_PROD_MODE) {
                Log.i(TAG, "onCreate: received contact: " + contact.toString());
            }
            addFragment(R.id.call_container, CallingFragment.newInstance(contact),
                CallingFragment.FRAGMENT_TAG);
        }

        isAutoCallEnabled = PrefUtils.isAutoCallEnabled(this);
        if (isAutoCallEnabled) {
            delayToAutoCall = PrefUtils.getDelayBeforeAutoCall(this);
            // The fragment was only just committed, and commits are asynchronous, so this lookup
            // may return null. UpdaterRunnable repeats the lookup when it runs.
            CallingFragment callingFragment = (CallingFragment)getSupportFragmentManager()
                                                        .findFragmentByTag
                (CallingFragment.FRAGMENT_TAG);
            updateTime(callingFragment, delayToAutoCall);
        }
    }

    void updateTime(CallingFragment callingFragment, int timeS) {

        // The runnable reposts itself through the updater field. Keeping it in that field is what
        // lets removeCallbacks(updater) stop the countdown.
        updater = new UpdaterRunnable(timerHandler, callingFragment, timeS, contact.getNumber());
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
        // Leaving the screen cancels the pending auto-call, and nothing in this class restarts it
        // when the activity returns.
        timerHandler.removeCallbacks(updater);
        updater = null;
        // use this to start and trigger a transition animation
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onOkButtonClick(Contact contact) {
        CallingFragment callingFragment = (CallingFragment) getSupportFragmentManager()
                                                    .findFragmentByTag
            (CallingFragment.FRAGMENT_TAG);
        callingFragment.updateText(String.valueOf(++okClickCount));
        //Make a call
        try {
            // The dial-window preference is passed to IntentManager.getCallAppIntent. If no app
            // can handle the intent, the failure is ignored and the screen still closes.
            startActivity(IntentManager.getCallAppIntent(contact.getNumber(),
                                                PrefUtils.isShowingDialWindowBeforeCallEnabled(this)));
        } catch (ActivityNotFoundException e) {
        }
        finish();
    }

    @Override
    public void onAbortButtonClick() {
        // Removing the pending tick before finishing means the countdown cannot start a call after
        // the user aborts.
        timerHandler.removeCallbacks(updater);
        updater = null;
        finish();
    }

    /**
     * Holds the countdown in number, which drops by one on each run. With a delay of 2, the runs
     * show 2, then 1 a second later, then at 0 show the calling text and start the call, about two
     * seconds after the first post. A negative start value matches neither branch, so nothing is
     * shown and no call is made.
     */
    class UpdaterRunnable implements Runnable {
        private int number;
        private Handler timeHandler;
        private CallingFragment callingFragment;
        private String phoneNr;

        UpdaterRunnable(Handler handler, CallingFragment frag, int number, String phoneNumber) {
            this.callingFragment = frag;
            this.number = number;
            this.timeHandler = handler;
            this.phoneNr = phoneNumber;
        }

        @Override
        public void run() {
            // Covers the case where onCreate found no fragment because its commit was still
            // pending; a delay of 0 reaches the call on this first run.
            if (callingFragment == null) {
                callingFragment = (CallingFragment)getSupportFragmentManager()
                    .findFragmentByTag(CallingFragment.FRAGMENT_TAG);
            }
            // Update the countdown...
            if (number > 0) {
                if (!AppConfiguration.IS_PROD_MODE) {
                    Log.i(TAG, "run: " + number);
                }
                callingFragment.updateText(String.valueOf(number));
                // Decrements before reposting so the next run sees one second less.
                number--;
                // ... and run task again after 1s_delay
                timeHandler.postDelayed(updater, ONE_SECOND_IN_MILLIS);
            } else if (number == 0) {
                // Time has run out...
                if (phoneNr != null) {
                    // perform call to your phoneNumber
                    callingFragment.updateText(String.valueOf(number));
                    try {
                        // finish runs only if startActivity succeeds. On ActivityNotFoundException
                        // the activity stays open with the countdown ended, because nothing is
                        // reposted.
                        startActivity(IntentManager.getCallAppIntent(
                            phoneNr,
                            PrefUtils.isShowingDialWindowBeforeCallEnabled(callingFragment
                                .getContext())
                        ));
                        finish();
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        }
    }
}
