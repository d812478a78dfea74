/*
 * Radio group listener whose mode selects the owner: mode 0 maps a MainFragment's protocol buttons
 * to presenter.setProtocol, and any other mode applies the chosen light, auto or dark theme and
 * saves it in an ObjectCache.
 */
package app.vpn.presenter;

import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Objects;

import prefs.ObjectCache;
import app.theme.ThemeManager;
import vpn.france.R;

public final class ThemeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final Object owner;

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Starts as 1, so the light branch applies and stores 1 without reassigning.
        int theme = 1;
        switch (this.mode) {
            case 0:
                MainFragment mainFragment = (MainFragment) this.owner;
                Objects.requireNonNull(mainFragment);
                // R.id.ss gives protocol 1 and R.id.openVpn gives protocol 0; other ids are
                // ignored.
                if (checkedId == R.id.ss) {
                    mainFragment.presenter.setProtocol(1);
                    return;
                } else if (checkedId == R.id.openVpn) {
                    mainFragment.presenter.setProtocol(0);
                    return;
                } else {
                    return;
                }
            default:
                ObjectCache objectCache = (ObjectCache) this.owner;
                if (checkedId == R.id.light) {
                    // 1 equals AppCompatDelegate.MODE_NIGHT_NO, so light applies and stores the
                    // same number.
                    ThemeManager.applyTheme(theme);
                } else if (checkedId == R.id.auto) {
                    // Auto mode is stored as 0
                    theme = 0;
                    // The applied mode here is -1, unlike the stored 0.
                    ThemeManager.applyTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else if (checkedId != R.id.dark) {
                    // An id that is none of light, auto or dark returns before anything is saved.
                    return;
                } else {
                    // Dark stores 2, the same number as MODE_NIGHT_YES.
                    theme = 2;
                    ThemeManager.applyTheme(AppCompatDelegate.MODE_NIGHT_YES);
                }
                // Worked: light saves 1, auto saves 0 and dark saves 2.
                objectCache.saveTheme(theme);
                return;
        }
    }

    public ThemeCheckListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
