package elrirex.voicedialer.utils;

import android.content.Context;
import android.util.Log;

import info.debatty.java.stringsimilarity.JaroWinkler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import elrirex.voicedialer.app.AppConfiguration;
import elrirex.voicedialer.data.Contact;
import elrirex.voicedialer.data.ContactWithSimilarityLvl;
import elrirex.voicedialer.data.ContactsComparator;

import static elrirex.voicedialer.common.CommonValues.MAX_BACKUP_CONTACTS_AMOUNT;

/**
 * Scores each contact name against the recognized text with Jaro-Winkler and picks matches from
 * the settings.
 */
public class StringSimilarityFinder {
    private static final String TAG = LogUtils.makeLogTag(StringSimilarityFinder.class);
    private double tolerance;
    private boolean isShowOnlyFirstContactOn;
    private JaroWinkler jaroWinkler;
    private Context context;

    public StringSimilarityFinder(Context context) {
        this.jaroWinkler = new JaroWinkler();
        this.context = context;
    }


    /**
     * match result from voice recognizer with contacts from address book
     *
     * @param contacts contacts to compare with given value
     * @param result   voice result
     * @return matched contacts, empty list if none found
     */
    public List<Contact> matchContactsToResult(List<Contact> contacts, String result) {


        if (!AppConfiguration.IS_PROD_MODE)
            Log.i(TAG, "matchContactsToResult: result: " + result + " " + contacts);

        List<ContactWithSimilarityLvl> contactsSimilarityLvlList = new ArrayList<>();
        List<Contact> foundContacts = new ArrayList<>();

        // Settings are re-read on every call, so one instance follows later preference changes.
        getPrefs();

        // Null or empty input skips matching and returns an empty list.
        if (contacts != null && !contacts.isEmpty() && result != null && !result.isEmpty()) {
            for (Contact contact : contacts) {
                // The score runs from 0 to 1, where 1 means identical strings, and is taken
                // against the whole contact name.
                contactsSimilarityLvlList.add(
                        new ContactWithSimilarityLvl(contact, jaroWinkler
                                .similarity(result, contact.getName())));
            }
            //sort contacts list
            if (contactsSimilarityLvlList.size() > 1)
                Collections.sort(contactsSimilarityLvlList, new ContactsComparator());
            if (!AppConfiguration.IS_PROD_MODE)
                Log.i(TAG, "matchContactsToResult: " + contactsSimilarityLvlList.toString() + "isShowOnlyFirstContactOn: " + isShowOnlyFirstContactOn);

            //check settings - if true, then take only first contact (with the highest similiarity level)
            if (isShowOnlyFirstContactOn) {
                // The list cannot be empty here because contacts is non-empty; this takes the
                // first entry in ContactsComparator order.
                foundContacts.add(contactsSimilarityLvlList.get(0).getContact());
            } else {//if setting turned off, then search for contacts matched result string
                for (ContactWithSimilarityLvl contact : contactsSimilarityLvlList) {
                    //check if score is in tolerance range
                    if (contact.getSimilarity() >= tolerance) {
                        foundContacts.add(contact.getContact());
                    }
                }
            }
            //below tolerance, but there are some contacts
            if (foundContacts.size() == 0 && contactsSimilarityLvlList.size() >= MAX_BACKUP_CONTACTS_AMOUNT) {
                //show u five contacts with the highest similarity
                for (int i = 0; i < MAX_BACKUP_CONTACTS_AMOUNT; i++) {
                    foundContacts.add(contactsSimilarityLvlList.get(i).getContact());
                }
            }
        }
        if (!AppConfiguration.IS_PROD_MODE)
            Log.i(TAG, "matchContactsToResult: result: " + foundContacts);
        return foundContacts;
    }

    private void getPrefs() {
        this.tolerance = PrefUtils.getSearchTolerance(context);
        this.isShowOnlyFirstContactOn = PrefUtils.isShowingOnlyOneContactResultEnabled(context);

    }


}
