/*
 * Orders pairs by descending similarity, so a pair scored 0.9 sorts before one scored 0.4.
 */
package elrirex.voicedialer.data;

import java.util.Comparator;

public class ContactsComparator implements Comparator<ContactWithSimilarityLvl> {

    @Override
    public int compare(ContactWithSimilarityLvl o1, ContactWithSimilarityLvl o2) {
        if (o1.getSimilarity() > o2.getSimilarity()) return -1;
        else if (o1.getSimilarity() == o2.getSimilarity()) return 0;
        else return 1;
    }
}
