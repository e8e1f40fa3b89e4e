/*
 * Settings screen in which a PreferenceFragmentCompat built from R.xml.preferences fills the
 * activity's content view.
 */
package com.bravinia.spell;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start, because after recreation the restored fragment is
        // already in place.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // PreferenceFragmentCompat writes changes to the default shared preferences, which is
            // where the "language" value is kept.
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }
    }
}
