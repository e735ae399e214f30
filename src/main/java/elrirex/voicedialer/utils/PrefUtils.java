/*
 * Reads user settings from the default shared preferences, with each key taken from a string
 * resource and a fallback used when the setting was never stored.
 */
package elrirex.voicedialer.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import elrirex.voicedialer.R;

public class PrefUtils {

    public static boolean isAutoCallEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_auto_call), false);
    }

    /**
     * Unlike the other flags here, this one defaults to true when unset.
     */
    public static boolean isAutoPickFirstContactEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_auto_pick), true);
    }

    /**
     * When true, contact matching in the similarity finder keeps only the top-scoring contact and
     * skips the tolerance filter.
     */
    public static boolean isShowingOnlyOneContactResultEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_one_contact), false);
    }

    /**
     * The delay is stored as a string and parsed here, so a stored value that is not an integer
     * makes parseInt throw NumberFormatException.
     */
    public static int getDelayBeforeAutoCall(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_time_before_call), context.getString(R.string.default_auto_call_delay)));
    }

    /**
     * Parsed from a stored string like the delay, and the result is the minimum Jaro-Winkler
     * similarity a contact needs to be listed as a match.
     */
    public static double getSearchTolerance(Context context) {
        return Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_search_tolerance), context.getString(R.string.default_search_tolerance)));
    }

    public static boolean isRememberLastResultOn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_remember_last_result), false);
    }

    public static boolean isShowingDialWindowBeforeCallEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_show_dial_window_before_call), false);
    }


}
