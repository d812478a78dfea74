package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import listeners.DialogListener;
import prefs.ObjectCache;
import vpn.france.R;

/**
 * The paywall: tells that the access has expired (status 0) or that the account is free (status
 * 1); its button goes to listener.
 */
public final class PurchaseDialog extends Dialog {
    public final ObjectCache cache;
    public int status;
    public DialogListener listener;

    public PurchaseDialog(Activity activity, ObjectCache cache) {
        super(activity);
        this.cache = cache;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.paywall_title);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getContext());
        text.setText(status == 0 ? R.string.paywall_expired : R.string.paywall_free);
        Button button = new Button(getContext());
        button.setText(R.string.paywall_button);
        button.setOnClickListener(v -> listener.onClick(this, DialogInterface.BUTTON_POSITIVE));
        layout.addView(text);
        layout.addView(button);
        setContentView(layout);
    }
}
