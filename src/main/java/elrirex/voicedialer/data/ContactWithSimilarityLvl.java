/*
 * Pairs a Contact with a double similarity score so contacts can be ranked; ContactsComparator
 * orders these pairs by that score, highest first.
 */
package elrirex.voicedialer.data;

public class ContactWithSimilarityLvl {
    private Contact contact;
    private double similarity;

    public double getSimilarity() {
        return similarity;
    }

    @Override
    public String toString() {
        return "ContactWithSimilarityLvl{" +
                "contact=" + contact +
                ", similarity=" + similarity +
                '}';
    }

    public void setSimilarity(double similarity) {
        this.similarity = similarity;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Takes the contact first, then the score; neither is checked, so a null contact is stored as
     * given.
     */
    public ContactWithSimilarityLvl( Contact contact,double similarity) {
        this.contact = contact;
        this.similarity = similarity;
    }
}
