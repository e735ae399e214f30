/*
 * Holds constants shared across the app. These include the tel: prefix that ContactsAdapter and
 * IntentManager put before a number, the extra key used to pass a contact, millisecond timing
 * values, three numeric values stored as strings, and a contact-count limit.
 */
package elrirex.voicedialer.common;

public class CommonValues {
    public static final String EMPTY_STRING = "";
    public static final String LOW_VALUE = "0.7";
    public static final String HIGH_VALUE = "0.5";
    public static final String NORMAL_VALUE = "0.6";
    public static final int MAX_BACKUP_CONTACTS_AMOUNT = 5;
    public static final int DELAY_BEFORE_AUTO_PICK_ACTION = 1000;
    public static final int ONE_SECOND_IN_MILLIS = 1000;
    /**
     * Prepended directly to a raw phone number to form a tel: URI, so the number itself must not
     * carry a scheme.
     */
    public static final String TEL_PREFIX = "tel:";
    public static final String PRIVACY_POLICY_URL = "http://www.sample-dialer.example/privacy/privacy_policy.html";
    public static final String MORE_APPS_URL = "https://play.google.com/store/apps/developer?id=Sample+Dialer+Studio";
    public static final String RATE_APP_URL = "https://play.google.com/store/apps/details?id=ir.hi.voice.dialer";
    public static final String KEY_CONTACT = "KEY_CONTACT";
    public static final String ADDRESS = "address";
    public static final String FB_BANNER_AD_ID = "YOUR_FB_BANNER_AD_ID";


    /**
     * Private so the class is used only as a holder of static constants.
     */
    private CommonValues() {
    }
}
