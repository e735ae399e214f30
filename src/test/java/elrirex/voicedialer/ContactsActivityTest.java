package elrirex.voicedialer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import elrirex.voicedialer.base.BaseActivity;
import elrirex.voicedialer.call.CallScreenActivity;
import elrirex.voicedialer.common.CommonValues;
import elrirex.voicedialer.data.Contact;
import elrirex.voicedialer.list.ContactsAdapter;
import elrirex.voicedialer.repo.ContactsRepo;
import elrirex.voicedialer.ui.contacts.FavouriteContactFragment;
import elrirex.voicedialer.ui.contacts.SearchContactFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    private ActivityController<ContactsActivity> controller;

    /** Starts the voice screen as StartActivity's voice button does, over the seeded contacts. */
    private ContactsActivity open() throws Exception {
        StartActivity start = SeededContacts.start();
        start.findViewById(R.id.voicecall).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ContactsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void close() {
        // Stops the pages, so they leave the process-wide EventBus.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static <T extends Fragment> T page(ContactsActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type + " not shown");
    }

    private static List<String> rows(Fragment page) {
        ContactsAdapter adapter = (ContactsAdapter) ((RecyclerView) page.getView().findViewById(R.id.rv_all)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getName());
        return names;
    }

    private static View row(Fragment page, int position) {
        RecyclerView list = page.getView().findViewById(R.id.rv_all);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void prefs(String key, Object value) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, (String) value);
        editor.commit();
    }

    private static Intent recognized(String text) {
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList(text)));
    }

    @Test
    public void spokenNameShowsMatchesAndAutoPickOpensCallScreenForTheBest() throws Exception {
        ContactsActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        activity.findViewById(R.id.btn_voice).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent speech = shadow.getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());

        shadow.receiveResult(speech, Activity.RESULT_OK, recognized("John Doe"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        SearchContactFragment search = page(activity, SearchContactFragment.class);
        assertEquals(Arrays.asList("John Doe", "Sally Doe"), rows(search));
        assertEquals(View.INVISIBLE, search.getView().findViewById(R.id.tap_to).getVisibility());
        assertEquals(rows(search).size(), ContactsRepo.getInstance().getResultFromRepo().size());
        assertNull(shadow.getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CommonValues.DELAY_BEFORE_AUTO_PICK_ACTION));
        Intent call = shadow.getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("555-0105", ((Contact) call.getParcelableExtra(CommonValues.KEY_CONTACT)).getNumber());
    }

    @Test
    public void cancelledRecognitionChangesNothing() throws Exception {
        ContactsActivity activity = open();
        activity.findViewById(R.id.btn_voice).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent speech = shadow.getNextStartedActivity();

        shadow.receiveResult(speech, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        SearchContactFragment search = page(activity, SearchContactFragment.class);
        assertTrue(rows(search).isEmpty());
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.tap_to).getVisibility());
        assertTrue(ContactsRepo.getInstance().getResultFromRepo().isEmpty());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void rowTapOpensCallScreenAndSmsButtonOpensMessages() throws Exception {
        ContactsActivity activity = open();
        FavouriteContactFragment favourites = page(activity, FavouriteContactFragment.class);

        row(favourites, 1).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Jenny Mitchelson", ((Contact) call.getParcelableExtra(CommonValues.KEY_CONTACT)).getName());

        row(favourites, 2).findViewById(R.id.btn_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:555-0105", sms.getDataString());
    }

    @Test
    public void searchFieldFiltersFavouritesWidensAgainAndEmptyResets() throws Exception {
        ContactsActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        FavouriteContactFragment favourites = page(activity, FavouriteContactFragment.class);
        EditText search = activity.findViewById(R.id.et_search);

        search.setText("Jo");
        assertEquals(Arrays.asList("John Doe", "Mark Jones"), rows(favourites));
        search.setText("J");
        assertEquals(Arrays.asList("Jenny Mitchelson", "John Doe", "Mark Jones"), rows(favourites));
        search.setText("");
        assertEquals(Arrays.asList("Anna Smith", "Jenny Mitchelson", "John Doe", "Mark Jones"), rows(favourites));
    }

    @Test
    public void lastResultIsClearedUnlessRemembered() throws Exception {
        List<Contact> last = Collections.singletonList(new Contact("John Doe", "555-0105", null));
        prefs(RuntimeEnvironment.getApplication().getString(R.string.key_remember_last_result), true);
        ContactsActivity activity = open();
        ContactsRepo.getInstance().saveResultInRepo(last);
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(ContactsActivity.class, new Intent(activity, ContactsActivity.class)).setup();
        assertEquals(Collections.singletonList("John Doe"), rows(page(controller.get(), SearchContactFragment.class)));
        controller.pause().stop().destroy();

        prefs(RuntimeEnvironment.getApplication().getString(R.string.key_remember_last_result), false);
        controller = Robolectric.buildActivity(ContactsActivity.class, new Intent(activity, ContactsActivity.class)).setup();
        assertTrue(ContactsRepo.getInstance().getResultFromRepo().isEmpty());
        assertTrue(rows(page(controller.get(), SearchContactFragment.class)).isEmpty());
    }

    @Test
    public void backAsksToExitAndNoNetworkOffersWifiSettings() throws Exception {
        ContactsActivity activity = open();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(BaseActivity.NetworkDialog.class.getSimpleName()));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(BaseActivity.ExitDialog.class.getSimpleName()));
        assertTrue(!activity.isFinishing());
        controller.pause().stop().destroy();

        shadowOf((android.net.ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(ContactsActivity.class, new Intent(activity, ContactsActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        BaseActivity.NetworkDialog dialog = (BaseActivity.NetworkDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag(BaseActivity.NetworkDialog.class.getSimpleName());
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void menuOpensSettingsWithEveryPreference() throws Exception {
        ContactsActivity activity = open();
        shadowOf(activity).clickMenuItem(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        for (int key : new int[]{R.string.key_auto_call, R.string.key_time_before_call, R.string.key_auto_pick,
                R.string.key_one_contact, R.string.key_search_tolerance, R.string.key_remember_last_result,
                R.string.key_show_dial_window_before_call}) {
            assertNotNull(settings.findPreference(settings.getString(key)));
        }
    }
}
