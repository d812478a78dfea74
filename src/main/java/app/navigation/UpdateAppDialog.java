package app.navigation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import vpn.france.R;
import widgets.DialogClickAction;
import widgets.DialogClickHandler;

/**
 * Update prompt anchored to the bottom of the screen. The skip button appears only when skippable
 * is true.
 */
public final class UpdateAppDialog extends Dialog {
  public static final int DEFAULT_ID;

  static {
    DEFAULT_ID = 0;
  }

  public boolean skippable;
  public UpdateAppDialog(Context context, boolean skippable) {
    super(context);
    this.skippable = skippable;
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_update_app);
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Set after setLayout; this pins the dialog to the bottom edge.
    getWindow().getAttributes().gravity = Gravity.BOTTOM;
    ((TextView) findViewById(R.id.dialog_title)).setText(String.format(getContext().getResources().getString(R.string.needs_update), getContext().getResources().getString(R.string.app_name)));
    findViewById(R.id.skip_button).setOnClickListener(new DialogClickHandler(this, 4));
    // When hidden, the update button is the only way out.
    findViewById(R.id.skip_button).setVisibility(skippable ? View.VISIBLE : View.GONE);

    findViewById(R.id.update_button).setOnClickListener(new DialogClickAction( this,  3));

    // Back and outside touches never dismiss, even when skippable is true. That flag controls
    // only the skip button.
    setCancelable(false);
  }

}
