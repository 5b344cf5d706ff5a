/*
 * Shows a non-cancelable notice whose HTML message ends in a clickable link, and stops showing it
 * once the close button has been tapped. The builder is prepared on the calling thread only while
 * the "isFirstRun" preference is still true. The dialog itself is created and shown on the UI
 * thread, and its message view is restyled there once it exists.
 */
package com.dalnera.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.amjedcompany.games2018.R;
import com.dalnera.manager.GameGlobals;

public final class CookieConsentDialog {
    AlertDialog.Builder dialogBuilder;

    public CookieConsentDialog(final Activity activity) {
        super();
        final SharedPreferences prefs = activity.getSharedPreferences("cookie_google_play_policy", Context.MODE_PRIVATE);

        // A missing key reads as true. The flag turns false only in the close button's handler, so
        // if the app ends before that tap, the notice appears again on the next construction.
        if (prefs.getBoolean("isFirstRun", true)) {
            final Spanned spanned = Html.fromHtml(GameGlobals.getInstance().activity.getString(R.string.cookies_message1) + "<a href=\"http://www.google.com/intl/pl/policies/privacy/partners/\"> " + GameGlobals.getInstance().activity.getString(R.string.cookies_message2) + "</a>");
            dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle(GameGlobals.getInstance().activity.getString(R.string.cookies_title));
            dialogBuilder.setMessage(spanned);
            // With cancel disabled, back presses and outside taps do not close the dialog, so in
            // this code the neutral button is the only way the flag gets cleared.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setNeutralButton(GameGlobals.getInstance().activity.getString(R.string.cookies_close), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialog, final int which) {
                    // save to shared prefs that it ran already
                    prefs.edit().putBoolean("isFirstRun", false).commit();
                }
            });

            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    final AlertDialog dialog = dialogBuilder.create();
                    dialog.show();
                    // The message view can only be looked up after show() has built the dialog.
                    // Setting LinkMovementMethod is what makes the anchor in the Spanned message
                    // respond to taps.
                    final TextView textView = dialog.findViewById(android.R.id.message);
                    textView.setTextColor(activity.getResources().getColor(android.R.color.primary_text_dark_nodisable));
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            });
        }
    }
}
