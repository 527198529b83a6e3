/*
 * Robolectric tests of the balance refresh. Tapping gjj_update_time fetches a captcha into a
 * dialog, and each submit fills input_edittxt and taps loginSubmitButton. An empty code only
 * toasts, a wrong one keeps the dialog open with a fresh captcha, and a right one closes it and
 * runs the progress dialog to the new balance. canSubmit refuses a second submit that comes inside
 * its guard window.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.lormevio.fundbj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    private Host host;

    @After
    public void close() {
        host.close();
    }

    /** Lets the double-tap guard pass before the next submit. */
    private void waitASecond() {
        // 1100 ms of main-looper clock is enough for canSubmit to accept again, as the later
        // submits show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        host.settle();
    }

    private static Dialog yzmDialog() {
        // getShownDialogs also keeps dialogs that have since been dismissed. That is what lets the
        // check after the right code find this dialog and see it closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.login_submit) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no captcha dialog");
    }

    private void submit(FundMainActivity activity, String code) {
        ((EditText) yzmDialog().findViewById(R.id.input_edittxt)).setText(code);
        activity.loginSubmitButton.performClick();
        host.settle();
    }

    @Test
    public void refreshAsksForTheCaptchaAndShowsTheNewBalanceOnceItIsGiven() throws Exception {
        host = new Host("token-yuan");
        final FundMainActivity activity = host.launch();
        activity.findViewById(R.id.gjj_update_time).performClick();
        host.settle();
        assertTrue(yzmDialog().isShowing());
        // Opening the dialog costs one captcha request, and tapping the image costs one more.
        assertEquals(1, host.requests("/user/getLoginYzm.go"));
        activity.yzmImage.performClick();
        host.settle();
        assertEquals(2, host.requests("/user/getLoginYzm.go"));

        submit(activity, "");
        assertEquals(activity.getString(R.string.gjj_yzm_hint), ShadowToast.getTextOfLatestToast());

        waitASecond();
        final String issued = host.service.issuedCaptcha("token-yuan");
        // The first digit is swapped for 9, or for 0 when it already is 9, so the code always
        // differs: 1234 becomes 9234, and 9417 becomes 0417.
        submit(activity, (issued.charAt(0) == '9' ? "0" : "9") + issued.substring(1));
        assertTrue(yzmDialog().isShowing());
        // After a rejection the screen has fetched a new captcha, so the issued code has changed.
        assertNotEquals(issued, host.service.issuedCaptcha("token-yuan"));

        waitASecond();
        submit(activity, host.service.issuedCaptcha("token-yuan"));
        assertFalse(yzmDialog().isShowing());
        assertTrue(activity.progressDialog.isShowing());
        // One second in, the progress text has left 0%. The loop then gives the dialog up to ten
        // more seconds to reach the end and dismiss itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals("0%", activity.progressText.getText().toString());
        for (int i = 0; i < 10 && activity.progressDialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(activity.getString(R.string.gjj_refresh_successs), ShadowToast.getTextOfLatestToast());
        assertEquals("¥13012.40元", Host.text(activity, R.id.gjj_home_querygjj));
    }

    @Test
    public void progressAnimationStopsWhenItsDialogIsCancelled() throws Exception {
        host = new Host("token-yuan");
        final FundMainActivity activity = host.launch();
        activity.findViewById(R.id.gjj_update_time).performClick();
        host.settle();
        submit(activity, host.service.issuedCaptcha("token-yuan"));
        activity.progressDialog.cancel();
        final ImageView wave = activity.progressDialog.findViewById(R.id.progress_animg);
        // The scale is read after cancel. With a delta of 0, any animation frame drawn in the next
        // 300 ms would fail the test.
        final float scale = wave.getScaleX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(scale, wave.getScaleX(), 0f);
    }

    @Test
    public void secondSubmitRightAfterTheFirstIsRefused() throws Exception {
        host = new Host("");
        final FundMainActivity activity = host.launch();
        // No clock time passes between the two calls, so the second falls inside the guard.
        assertTrue(activity.canSubmit());
        assertFalse(activity.canSubmit());
    }
}
