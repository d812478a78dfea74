package app.theme;

import androidx.appcompat.app.AppCompatDelegate;

public final class ThemeManager {
    /**
     * Applies a night mode: 1 light, 2 dark, -1 follow the system.
     */
    public static void applyTheme(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
