/*
 * Checks how StringSimilarityFinder ranks contacts against a spoken string. match commits the
 * search tolerance and the one-contact setting to default preferences, then runs a fresh finder
 * and returns the matched names in result order. The cases cover keeping names within tolerance
 * with the best first, taking only the top match, and falling back to the five closest when no
 * name clears the tolerance.
 */
package elrirex.voicedialer.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import elrirex.voicedialer.R;
import elrirex.voicedialer.common.CommonValues;
import elrirex.voicedialer.data.Contact;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StringSimilarityFinderTest {

    /**
     * All seven contacts share the number "555", so only their names decide the scores.
     */
    private static final List<Contact> CONTACTS = new ArrayList<>();

    static {
        for (String name : new String[]{"Sally Doe", "John Doe", "Anna Smith", "Charlie Day", "Mark Jones",
                "Jenny Mitchelson", "Bob Brown"}) {
            CONTACTS.add(new Contact(name, "555", null));
        }
    }

    private static List<String> match(List<Contact> contacts, String spoken, String tolerance, boolean onlyBest) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.key_search_tolerance), tolerance)
                .putBoolean(context.getString(R.string.key_one_contact), onlyBest)
                .commit();
        List<String> names = new ArrayList<>();
        // The finder is built after the settings are committed.
        for (Contact contact : new StringSimilarityFinder(context).matchContactsToResult(contacts, spoken)) {
            names.add(contact.getName());
        }
        return names;
    }

    @Test
    public void keepsNamesWithinToleranceBestFirst() {
        // Jaro-Winkler against "John Doe": John Doe 1.0, Sally Doe 0.648, the rest below 0.6.
        assertEquals(Arrays.asList("John Doe", "Sally Doe"), match(CONTACTS, "John Doe", CommonValues.NORMAL_VALUE, false));
        // LOW_VALUE drops Sally Doe at 0.648, so here it is stricter than NORMAL_VALUE.
        assertEquals(Collections.singletonList("John Doe"), match(CONTACTS, "John Doe", CommonValues.LOW_VALUE, false));
    }

    @Test
    public void bestMatchOnlyTakesTheTopOneEvenBelowTolerance() {
        // With one-contact on, the top scorer comes back even though "Zyx" leaves every name below
        // the tolerance.
        assertEquals(Collections.singletonList("Sally Doe"), match(CONTACTS, "Zyx", CommonValues.NORMAL_VALUE, true));
    }

    @Test
    public void noneWithinToleranceGivesTheFiveClosestWhenThereAreFive() {
        // "Zyx" scores Sally Doe 0.481 and Jenny Mitchelson 0.465; the rest tie at 0 in their order.
        assertEquals(Arrays.asList("Sally Doe", "Jenny Mitchelson", "John Doe", "Anna Smith", "Charlie Day"),
                match(CONTACTS, "Zyx", CommonValues.NORMAL_VALUE, false));
        // The first four contacts are fewer than five, and then the fallback gives nothing.
        assertEquals(Collections.emptyList(), match(CONTACTS.subList(0, 4), "Zyx", CommonValues.NORMAL_VALUE, false));
    }
}
