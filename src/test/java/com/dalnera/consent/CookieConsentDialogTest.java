/*
 * Checks the cookie notice that GameActivity opens on a first start. It must be showing with its
 * title, a message containing cookies_message2, and exactly one link made clickable by a
 * LinkMovementMethod. Back leaves it open. Its neutral button closes it and stores isFirstRun
 * false in cookie_google_play_policy, after which a second activity opens no dialog of its own.
 */
package com.dalnera.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.amjedcompany.games2018.R;
import com.dalnera.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CookieConsentDialogTest {
    @Test
    public void firstStartShowsTheNoticeUntilItIsClosed() {
        final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.cookies_title), shadowOf(dialog).getTitle().toString());
        final TextView message = dialog.findViewById(android.R.id.message);
        final URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.getText().length(), URLSpan.class);
        assertEquals(1, links.length);
        assertTrue(message.getText().toString().contains(activity.getString(R.string.cookies_message2)));
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);

        // The notice must survive Back, so only its button can close it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The click's effects may be posted to the main looper, so the looper is idled before
        // checking the dismissal and the stored flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.getSharedPreferences("cookie_google_play_policy", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));

        Robolectric.buildActivity(GameActivity.class).setup();
        // Robolectric keeps the shown-dialog list for the whole test, so a count of one means the
        // second start showed nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
