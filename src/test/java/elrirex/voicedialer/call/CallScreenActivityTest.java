/*
 * Checks the confirm-call screen reached through IntentManager's call intent for one contact. Each
 * open writes the auto-call and dial-window settings to default shared preferences before the
 * activity is built, and setClass points the same intent at either screen class. The tests cover
 * the OK and Cancel buttons, the whole-second countdown shown in tv_calling_to when auto-call is
 * on, and that a zero delay calls at once on both CallScreenActivity classes.
 */
package elrirex.voicedialer.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import elrirex.voicedialer.R;
import elrirex.voicedialer.data.Contact;
import elrirex.voicedialer.sms.IntentManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallScreenActivityTest {

    private static CallScreenActivity open(boolean autoCall, boolean dialWindow) {
        return open(CallScreenActivity.class, autoCall, dialWindow);
    }

    private static <T extends Activity> T open(Class<T> screen, boolean autoCall, boolean dialWindow) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the settings are stored before the activity below is
        // created.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.key_auto_call), autoCall)
                .putBoolean(context.getString(R.string.key_show_dial_window_before_call), dialWindow)
                .commit();
        Intent intent = IntentManager.getCallActivityIntent(context, new Contact("John Doe", "555-0105", null));
        // setClass changes only the target, so the contact carried by the intent reaches either
        // screen class.
        return Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
    }

    private static String countdown(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_calling_to)).getText().toString();
    }

    @Test
    public void okCallsTheNumberOrOpensTheDialWindowAndCancelCloses() {
        CallScreenActivity activity = open(false, false);
        assertEquals("John Doe", ((TextView) activity.findViewById(R.id.tv_contact_name)).getText().toString());
        activity.findViewById(R.id.btn_ok).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0105", call.getDataString());
        // Without the dial window, OK places the call with ACTION_CALL to the contact's number and
        // closes the screen.
        assertTrue(activity.isFinishing());

        activity = open(false, true);
        activity.findViewById(R.id.btn_ok).performClick();
        // With the dial-window setting on, OK opens the dialer with ACTION_DIAL instead.
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        activity = open(false, false);
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancel closes the screen and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void autoCallCountsDownWholeSecondsThenCalls() {
        CallScreenActivity activity = open(true, false);
        // The default delay is 3 seconds.
        assertEquals("Calling in 3 seconds", countdown(activity));
        // Each second of looper time takes one off the count; at 1 the unit is singular.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Calling in 2 seconds", countdown(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Calling in 1 second", countdown(activity));
        // The screen stays open until the count runs out.
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the third second the text switches and the call starts with the contact's number.
        assertEquals("Calling…", countdown(activity));
        assertEquals("tel:555-0105", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoCallWithNoDelayCallsAtOnce() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.key_time_before_call), "0").commit();
        for (Class<? extends Activity> screen : java.util.Arrays.asList(
                CallScreenActivity.class, elrirex.voicedialer.ui.call.CallScreenActivity.class)) {
            Activity activity = open(screen, true, false);
            // idle() runs only tasks already due, without moving the clock, so the call has to
            // start with no wait at all.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Calling…", countdown(activity));
            assertEquals("tel:555-0105", shadowOf(activity).getNextStartedActivity().getDataString());
            assertTrue(activity.isFinishing());
        }
    }
}
