/*
 * Radio group listener that ignores every check change; one shared INSTANCE serves every group,
 * since it holds no state.
 */
package app.vpn.presenter;

import android.widget.RadioGroup;

public final class NoOpCheckListener implements RadioGroup.OnCheckedChangeListener {
    public static final NoOpCheckListener INSTANCE = new NoOpCheckListener();

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    }
}
