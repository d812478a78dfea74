/*
 * Title-less, full-width dialog on a transparent window. Its button opens the app's store page,
 * and falls back to the web listing when no app handles the market link.
 */
package app.navigation;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import vpn.france.R;

public final class RateUsDialog extends Dialog {

  public RateUsDialog(Context context) {
    super(context);
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Must come before setContentView; requesting a window feature after the content is set
    // throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_support_us);
    // Makes the window span the screen width and wrap its content height, with a transparent
    // background behind the layout.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    TextView rateUsButton = findViewById(R.id.dialog_rate_us_button);
    rateUsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        try {
          // The package name comes from the context, so both links point at whichever build is
          // running.
          Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          // NO_HISTORY keeps the store out of the back stack, and MULTIPLE_TASK together with
          // NEW_DOCUMENT opens it as a separate task.
          intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
              Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

          // NEW_DOCUMENT is only available from Lollipop onward.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
          }

          getContext().startActivity(intent);

        } catch (ActivityNotFoundException e) {
          getContext().startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
      }
    });
  }

}
