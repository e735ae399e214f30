/*
 * Holds static, non-final app-wide values: a display name, a numeric id, and web addresses for a
 * service endpoint, a privacy page and store listings.
 */
package elrirex.voicedialer.view;

public class Glob {
    public static String app_name = "Voice Dialer";
    public static int appID = 0;
    public static String GSM_link = "http://service.example/storeGCM/app";
    public static String privacy_link = "http://privacy.example/";
    public static String acc_link = "https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en";
    public static String app_link = "https://play.google.com/store/apps/details?id=elrirex.voicedialer&hl=en";
}
