/*
 * Drives the all-contacts screen under Robolectric over the contacts that SeededContacts seeds,
 * reaching it through StartActivity's button so the real launch intent is used. The helpers read
 * the list back by asking the ContactsListView's adapter for each row view and taking its name
 * text, so assertions see what the adapter builds. The tests cover narrowing by a typed prefix and
 * by the letter strip, the dial and SMS intents a row sends, the two menu toggles, fling
 * scrolling, SimpleDynamics on its own, and the static deleteContact and getContacts helpers that
 * go straight to the contacts provider.
 */
package elrirex.voicedialer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleActivityTest {

    /** Opens the all-contacts screen as StartActivity's button does, over the seeded contacts. */
    private static SimpleActivity open() throws Exception {
        StartActivity start = SeededContacts.start();
        start.findViewById(R.id.allcontact).performClick();
        // The button must have started exactly this screen, so a wrong target fails here rather
        // than in a later, less clear assertion.
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(SimpleActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the list and its adapter exist when the
        // helpers read them.
        return Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
    }

    private static ContactsListView list(SimpleActivity activity) {
        return activity.findViewById(R.id.my_list);
    }

    private static View row(SimpleActivity activity, int position) {
        // A null recycled view makes the adapter build a fresh row each time, so reading one
        // position never shows another row's leftover text.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static List<String> rows(SimpleActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
            names.add(((TextView) row(activity, i).findViewById(R.id.contact_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsContactsByNameAndNarrowsByPrefixOrLetter() throws Exception {
        SimpleActivity activity = open();
        // Anna Smith appears twice, once per phone row, although the launcher's repo counts her
        // once; the rows come sorted by name.
        assertEquals(Arrays.asList("Anna Smith", "Anna Smith", "Bob Brown", "Charlie Day", "Jenny Mitchelson",
                "John Doe", "Mark Jones", "Sally Doe"), rows(activity));

        ((EditText) activity.findViewById(R.id.editText1)).setText("Jo");
        // Mark Jones has "Jo" at the start of his surname yet is dropped, so the match is on the
        // start of the whole name.
        assertEquals(Arrays.asList("John Doe"), rows(activity));

        // The letter strip: its 19th letter is S.
        ((LinearLayout) activity.findViewById(R.id.charaList)).getChildAt(18).performClick();
        // Tapping a letter replaces the typed "Jo" with that letter, and the list narrows as if it
        // had been typed.
        assertEquals("S", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());
        assertEquals(Arrays.asList("Sally Doe"), rows(activity));
    }

    @Test
    public void rowTapDialsItsNumberAndMessageIconTextsItAndBackCloses() throws Exception {
        SimpleActivity activity = open();
        // Position 2 is Bob Brown, number 555-0102; a row tap opens the dialer with ACTION_DIAL
        // and that number.
        list(activity).performItemClick(row(activity, 2), 2, 2);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0102", dial.getDataString());

        // The message icon in row 3, Charlie Day, sends its own smsto intent, apart from the row
        // tap.
        row(activity, 3).findViewById(R.id.msgs).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:555-0103", sms.getDataString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuItemsToggleRotationAndLighting() throws Exception {
        SimpleActivity activity = open();
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(2, menu.size());
        assertTrue(list(activity).isRotationEnabled());
        assertTrue(list(activity).isLightEnabled());

        activity.onOptionsItemSelected(menu.getItem(0));
        // After one toggle the first title still reads "Toggle rotation" and only the rotation
        // flag has flipped.
        assertEquals("Toggle rotation", menu.getItem(0).getTitle().toString());
        assertFalse(list(activity).isRotationEnabled());
        assertTrue(list(activity).isLightEnabled());

        activity.onOptionsItemSelected(menu.getItem(1));
        assertFalse(list(activity).isLightEnabled());
    }

    @Test
    public void flingScrollsTheListByTheDynamics() throws Exception {
        // register() seeds the provider without launching StartActivity; fifty "Zed" rows, 10 to
        // 59 with numbers 555-0110 to 555-0159, give the list room to scroll.
        ContentResolver resolver = SeededContacts.register();
        for (int i = 10; i < 60; i++) {
            ContentValues values = new ContentValues();
            values.put(Phone.DISPLAY_NAME, "Zed " + i);
            values.put(Phone.NUMBER, "555-01" + i);
            resolver.insert(Phone.CONTENT_URI, values);
        }
        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class).setup().get();
        ContactsListView list = list(activity);
        assertEquals(0, list.getFirstVisiblePosition());

        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        // The finger goes down at y 400, moves 60 px up every 10 ms to 160 at 40 ms, and lifts at
        // 100 at 50 ms, about 6 px per ms upward.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, 400 - 60 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
        // The fling has to carry the list past the position the drag left it at.
        int afterDrag = list.getFirstVisiblePosition();
        // Three seconds of main-looper time let the dynamics run their frames; the list must end
        // further on yet keep its last visible position inside the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(list.getFirstVisiblePosition() > afterDrag);
        assertTrue(list.getLastVisiblePosition() < list.getCount());
    }

    @Test
    public void simpleDynamicsFollowTheCommentAndComeBackInsideTheEnds() throws Exception {
        SimpleActivity activity = open();
        // SimpleDynamics is an inner class, so it is built on the activity instance.
        SimpleActivity.SimpleDynamics dynamics = activity.new SimpleDynamics(0.9f, 0.6f);
        dynamics.setMinPosition(0);
        dynamics.setMaxPosition(500);
        // Starting 100 below the minimum at rest, one 16 ms step moves it to -99.04 with velocity
        // 54, heading back toward 0.
        dynamics.setState(-100, 0, 0);
        dynamics.update(16);
        assertEquals(-99.04f, dynamics.getPosition(), 1e-4f);
        assertEquals(54f, dynamics.mVelocity, 1e-4f);

        // Starting 200 past the maximum, about three seconds of 16 ms steps must leave it at rest
        // within 0.4 of the limit.
        dynamics.setState(700, 0, 0);
        for (int t = 16; t < 3000; t += 16) dynamics.update(t);
        assertTrue(dynamics.isAtRest(0.5f, 0.4f));
        assertEquals(0f, dynamics.getDistanceToLimit(), 0.4f);
    }

    @Test
    public void deleteContactAnswersWhetherItDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = SeededContacts.register();
        // The number has a space where the seeded row has a hyphen, yet John Doe's row goes, so
        // that formatting is ignored; true means a row was deleted.
        assertTrue(SimpleActivity.deleteContact(context, "555 0105"));
        Cursor left = resolver.query(Phone.CONTENT_URI, null, Phone.DISPLAY_NAME + " = ?", new String[]{"John Doe"}, null);
        assertEquals(0, left.getCount());
        left.close();
        // A number no row holds deletes nothing and gives false.
        assertFalse(SimpleActivity.deleteContact(context, "555-9999"));
    }

    @Test
    public void getContactsMapsNumbersToNamesHoldingTheText() throws Exception {
        SeededContacts.register();
        Map<String, String> expected = new HashMap<>();
        expected.put("555-0105", "John Doe");
        expected.put("555-0107", "Sally Doe");
        // Only the two names containing "Doe" come back, each keyed by its number.
        assertEquals(expected, SimpleActivity.getContacts(RuntimeEnvironment.getApplication(), "Doe"));
    }
}
