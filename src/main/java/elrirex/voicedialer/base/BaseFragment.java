package elrirex.voicedialer.base;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import elrirex.voicedialer.data.Contact;

/**
 * Shared parent for fragments. It holds the callback interfaces that host activities implement and
 * the sample contact lists.
 */
public class BaseFragment extends Fragment {
    /**
     * An interface, used to catch information in CallScreenActivity about what component
     * was clicked and what purpose of fragment was.
     */
    public interface OnCallScreenButtonsClick {
        /**
         * An interface methods which need to be implemented inside activity
         * where fragment is being used.
         *
         * @param contact - contact who's details need to show on call screen
         */
        void onOkButtonClick(Contact contact);
        /**
         * Called when the user cancels the call screen.
         */
        void onAbortButtonClick();
    }

   /**
     * An interface, used to catch information about which row button
     * was clicked (call button or sms button)
     */
    public interface OnRowButtonsActionClick {
        /**
         * The host receives the contact of the row whose call or SMS button was tapped.
         */
        void onCallButtonClick(Contact contact);

        void onSmsButtonClick(Contact contact);
    }

    /**
     * Returns twenty identical entries without images. Each call builds a new list, so callers may
     * modify it.
     */
    public List<Contact> mockContacts() {
        List<Contact> mockList = new ArrayList<>();
        for(int i = 0; i < 20; i++) {
            mockList.add(new Contact("John Doe", "123456789", null));
        }
        return mockList;
    }
    /**
     * Five distinct names and numbers, none with an image.
     */
    public List<Contact> mockDifferentContacts() {
        List<Contact> mockedContacts = new ArrayList<>();
        mockedContacts.add(new Contact("John Doe","887664551",null));
        mockedContacts.add(new Contact("Sally Doe","654990888", null));
        mockedContacts.add(new Contact("Mark John","636546891",null));
        mockedContacts.add(new Contact("Pat Richards","777556123",null));
        mockedContacts.add(new Contact("Jenny Mitchelson","645678912", null));
        return mockedContacts;
    }
}
