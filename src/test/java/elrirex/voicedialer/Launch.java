package elrirex.voicedialer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elrirex.voicedialer.repo.ContactsRepo;

/**
 * The start: mvn -q test -Dtest=Launch. Robolectric is the host. It starts StartActivity with the
 * launcher intent over the contacts of stubs/contacts.csv, and prints what the screen shows and
 * what ContactsRepo then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        StartActivity activity = SeededContacts.start();
        StringBuilder screen = new StringBuilder();
        SeededContacts.print(activity.getWindow().getDecorView(), screen);
        System.out.print(screen);
        System.out.println("contacts: " + ContactsRepo.getInstance().getAllContactsFromRepo().size()
                + ", favourites: " + ContactsRepo.getInstance().getFavContactsFromRepo().size());
    }
}
