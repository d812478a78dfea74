package handlers;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * Runs after a dialog is shown. Mode 3 gives the positive button the focus, so a D-pad lands on it.
 */
public final class DialogTask implements Runnable {
    public final DialogInterface dialog;
    public final int mode;

    public DialogTask(DialogInterface dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.requestFocus();
        }
    }
}
