/*
 * Keeps one in-memory store of contacts for the whole process, with separate lists for all
 * contacts, favourites and the latest search result. The all and favourite lists only grow, and
 * their getters return copies. The search result is replaced rather than appended to, and is
 * returned as the stored list itself.
 */
package elrirex.voicedialer.repo;

import java.util.ArrayList;
import java.util.List;

import elrirex.voicedialer.data.Contact;

public class ContactsRepo implements RepoOperations {
    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static final ContactsRepo INSTANCE = new ContactsRepo();
    private List<Contact> allContacts;
    private List<Contact> favContacts;
    private List<Contact> searchResult;

    private ContactsRepo() {
        allContacts = new ArrayList<>();
        favContacts = new ArrayList<>();
        searchResult = new ArrayList<>();
    }

    public static ContactsRepo getInstance() {
        return INSTANCE;
    }

    public boolean isAllContactListEmpty() {
        return allContacts.isEmpty();
    }

    public boolean isFavContactListEmpty() {
        return favContacts.isEmpty();
    }

    @Override
    public void saveAllContactsInRepo(List<Contact> contacts) {
        // Null or empty input is ignored; otherwise items are appended, so saving the same list
        // twice keeps duplicates.
        if (contacts != null && !contacts.isEmpty())
            allContacts.addAll(contacts);
    }

    @Override
    public void saveFavContactsInRepo(List<Contact> contacts) {
        if (contacts != null && !contacts.isEmpty())
            favContacts.addAll(contacts);
    }

    @Override
    public void saveResultInRepo(List<Contact> contacts) {
        // Null or empty input leaves the previous result in place; only a non-empty list replaces
        // it.
        if (contacts != null && !contacts.isEmpty()) {
            searchResult.clear();
            searchResult.addAll(contacts);
        }
    }

    @Override
    public List<Contact> getResultFromRepo() {
        // Returns the stored list itself, so changes made by the caller alter the repo's result.
        return searchResult;
    }

    @Override
    public List<Contact> getAllContactsFromRepo() {
        // A fresh copy on each call, so callers can add or remove items without changing the
        // stored list.
        return new ArrayList<>(allContacts);
    }

    @Override
    public List<Contact> getFavContactsFromRepo() {
        return new ArrayList<>(favContacts);
    }

    @Override
    public void updateResultInRepo(List<Contact> contacts) {
        // Unlike saveResultInRepo, an empty list clears the stored result.
        searchResult.clear();
        // contacts must not be null; addAll would throw after the clear had already emptied the
        // result.
        searchResult.addAll(contacts);
    }
}
