package com.vpn.lib.feature.settings;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import javax.inject.Inject;

import app.vpn.presenter.ThemeCheckListener;
import dagger.android.AndroidInjection;
import prefs.ObjectCache;
import vpn.france.R;

/**
 * The settings screen: the theme choice, light, auto or dark, applied and saved when checked.
 */
public final class SettingsActivity extends AppCompatActivity {
    /**
     * The theme buttons by saved code: 0 auto, 1 light, 2 dark.
     */
    public static final int[] THEME_IDS = {R.id.auto, R.id.light, R.id.dark};

    @Inject
    public ObjectCache cache;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        RadioGroup themeGroup = findViewById(R.id.theme_group);
        // Checked before the listener is set, so showing the saved theme saves nothing.
        themeGroup.check(THEME_IDS[cache.getTheme()]);
        themeGroup.setOnCheckedChangeListener(new ThemeCheckListener(cache, 1));
    }
}
