package listeners;

import android.app.Activity;
import android.content.DialogInterface;

import app.repository.RepositoryImpl;

/**
 * The paywall's button: closes the dialog and reloads the screen under it, which then loads with
 * the cleared state.
 */
public final class DialogListener implements DialogInterface.OnClickListener {
    public final RepositoryImpl repository;
    public final Activity activity;

    public DialogListener(RepositoryImpl repository, Activity activity) {
        this.repository = repository;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.recreate();
    }
}
