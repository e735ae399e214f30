/*
 * Holds two constant strings used as ad unit identifiers, one named for a test activity.
 */
package elrirex.voicedialer.utils;

public class AdUtils {
    public static final String AD_ID = "ca-app-pub-0000000000000000/0000000000";

    public static final String AD_ID_TEST_ACTIVITY = "ca-app-pub-0000000000000000/0000000001";

}
