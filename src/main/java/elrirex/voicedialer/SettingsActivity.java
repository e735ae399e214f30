package elrirex.voicedialer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings that PrefUtils reads, opened from the voice screen's menu.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
