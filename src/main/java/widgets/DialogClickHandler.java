package widgets;

import android.view.View;

import app.navigation.UpdateAppDialog;

/**
 * Mode 4 is the update dialog's skip button: it dismisses the dialog.
 */
public final class DialogClickHandler implements View.OnClickListener {
    public final UpdateAppDialog dialog;
    public final int mode;

    public DialogClickHandler(UpdateAppDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
