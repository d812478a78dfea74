/*
 * Routes a view click for a MainFragment by mode: 0 toggles the connection, and any other mode
 * checks the protocol selector.
 */
package app.vpn.presenter;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final MainFragment owner;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                owner.toggleConnection();
                return;
            default:
                // A disabled first protocol option leads to a toast asking to disconnect first;
                // otherwise the click does nothing.
                if (!owner.protocolGroup.getChildAt(0).isEnabled()) {
                    owner.showToast(owner.getActivity(), "Disconnect before select");
                    return;
                }
                return;
        }
    }

    public ButtonClickListener(MainFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
