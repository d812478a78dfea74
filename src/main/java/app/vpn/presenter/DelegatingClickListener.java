/*
 * Forwards every click to MainFragment.onClick; mode is stored, but no value of it changes the
 * behaviour.
 */
package app.vpn.presenter;

import android.view.View;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int mode;
    public final MainFragment target;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default:
                this.target.onClick(view);
                return;
        }
    }

    public DelegatingClickListener(MainFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
