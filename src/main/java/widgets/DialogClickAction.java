package widgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.navigation.UpdateAppDialog;

/**
 * Mode 3 is the update dialog's update button: it opens this app's store listing, or the web
 * listing when nothing handles market: links. The dialog stays open.
 */
public final class DialogClickAction implements View.OnClickListener {
    public final UpdateAppDialog dialog;
    public final int mode;

    public DialogClickAction(UpdateAppDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        Context context = dialog.getContext();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}
