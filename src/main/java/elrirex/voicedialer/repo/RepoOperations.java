/*
 * Declares the contact-store operations that ContactsRepo implements: saving and reading all
 * contacts, favourites and a search result, plus a separate update of the search result.
 */
package elrirex.voicedialer.repo;

import java.util.List;

import elrirex.voicedialer.data.Contact;

public interface RepoOperations {

    void saveAllContactsInRepo(List<Contact> contacts);

    void saveFavContactsInRepo(List<Contact> contacts);

    void saveResultInRepo(List<Contact> contacts);

    List<Contact> getResultFromRepo();

    void updateResultInRepo(List<Contact> contacts);

    List<Contact> getAllContactsFromRepo();

    List<Contact> getFavContactsFromRepo();
}
