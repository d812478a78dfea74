package app.vpn.presenter;

import android.widget.RadioGroup;

import java.util.Objects;

import prefs.ObjectCache;
import app.settings.Defaults;
import app.theme.ThemeManager;
import vpn.france.R;

public final class ThemeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final Object owner;

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int i2 = 1;
        switch (this.mode) {
            case 0:
                MainFragment mainFragment = (MainFragment) this.owner;
                int i3 = MainFragment.REQUEST_CODE;
                Objects.requireNonNull(mainFragment);
                if (i == R.id.ss) {
                    mainFragment.presenter.setProtocol(1);
                    return;
                } else if (i == R.id.openVpn) {
                    mainFragment.presenter.setProtocol(0);
                    return;
                } else {
                    return;
                }
            default:
                ObjectCache objectCache = (ObjectCache) this.owner;
                int i4 = Defaults.DEFAULT_THEME;
                // Applied and saved codes match only for light (1) and dark (2); auto applies -1.
                // An unknown id returns before anything is saved.
                if (i == R.id.light) {
                    ThemeManager.applyTheme(i2);
                } else if (i == R.id.auto) {
                    // Auto mode is stored as 0
                    i2 = 0;
                    ThemeManager.applyTheme(-1);
                } else if (i != R.id.dark) {
                    return;
                } else {
                    i2 = 2;
                    ThemeManager.applyTheme(2);
                }
                objectCache.saveTheme(i2);
                return;
        }
    }

    public ThemeCheckListener(Object obj, int i) {
        this.mode = i;
        this.owner = obj;
    }
}
