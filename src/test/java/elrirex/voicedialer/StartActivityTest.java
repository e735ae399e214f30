/*
 * Launches StartActivity over the seeded contacts and checks what it loads into the shared
 * ContactsRepo singleton: every contact once, sorted by name, and the favourites subset in the
 * same order. It then checks that the back icon closes the screen.
 */
package elrirex.voicedialer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import elrirex.voicedialer.data.Contact;
import elrirex.voicedialer.repo.ContactsRepo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        // Joining name and number lets one list comparison check both fields and their order.
        for (Contact contact : contacts) names.add(contact.getName() + " " + contact.getNumber());
        return names;
    }

    @Test
    public void launchFillsRepoWithContactsAndFavouritesAndBackCloses() throws Exception {
        StartActivity activity = SeededContacts.start();

        // Anna's second row repeats her number but for a hyphen, so it is counted once.
        assertEquals(Arrays.asList("Anna Smith 555-0101", "Bob Brown 555-0102", "Charlie Day 555-0103",
                        "Jenny Mitchelson 555-0104", "John Doe 555-0105", "Mark Jones 555-0106", "Sally Doe 555-0107"),
                names(ContactsRepo.getInstance().getAllContactsFromRepo()));
        assertEquals(Arrays.asList("Anna Smith 555-0101", "Jenny Mitchelson 555-0104", "John Doe 555-0105",
                        "Mark Jones 555-0106"),
                names(ContactsRepo.getInstance().getFavContactsFromRepo()));

        // Tapping the back icon finishes the activity.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
