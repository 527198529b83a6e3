/*
 * Checks the home screen's balance line against the answers the fund service gives for each token,
 * and that the screen reloads on login broadcasts and account-change events only while it lives.
 * Each test builds its own Host, which close shuts down after the test, so every test must set
 * host first. Request counts come from the paths the service records.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.event.ChangeAccountEvent;
import com.lormevio.fundbj.R;
import com.lormevio.utils.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeDataTest {

    private Host host;

    @After
    public void close() {
        host.close();
    }

    /**
     * Robolectric's shadow of the drawable reports the resource it was created from, which tells
     * the open eye from the closed one.
     */
    private static int eyeResource(FundMainActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.gjj_eye)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void balanceInYuanIsShownWithTheEyeAndTheHeadPhoto() throws Exception {
        host = new Host("token-yuan");
        final FundMainActivity activity = host.launch();
        final Spanned balance = (Spanned) ((TextView) activity.findViewById(R.id.gjj_home_querygjj)).getText();
        assertEquals("¥12345.67元", balance.toString());
        for (AbsoluteSizeSpan span : balance.getSpans(0, balance.length(), AbsoluteSizeSpan.class)) {
            // Worked example: "¥12345.67元" has length 10. The 32sp span must start at 1 and end at
            // 9, covering "12345.67", and each 18sp span covers one character, such as ¥ at [0,1)
            // or 元 at [9,10).
            final boolean large = balance.getSpanStart(span) == 1;
            assertEquals(large ? 32 : 18, span.getSize());
            assertEquals(large ? balance.length() - 1 : balance.getSpanStart(span) + 1, balance.getSpanEnd(span));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gjj_eye).getVisibility());
        assertEquals(R.drawable.gjj_eye, eyeResource(activity));
        // The head photo path reaching the service shows that the drawee fetched it, which needs
        // the visibility Host.launch dispatches.
        assertTrue(host.service.requests.contains("/img/head-1001.png"));
    }

    @Test
    public void plainBalanceFillsTheTextAndNoBalanceShowsTheQueryPrompt() throws Exception {
        host = new Host("token-plain");
        FundMainActivity activity = host.launch();
        final Spanned balance = (Spanned) ((TextView) activity.findViewById(R.id.gjj_home_querygjj)).getText();
        assertEquals("¥8800.00", balance.toString());
        // getSpans(1, 2) returns the spans touching the first digit. The last of them must run to
        // the end, length 8, because there is no unit suffix.
        final AbsoluteSizeSpan[] large = balance.getSpans(1, 2, AbsoluteSizeSpan.class);
        assertEquals(balance.length(), balance.getSpanEnd(large[large.length - 1]));

        // HttpClient reads the token from AppPrefs on every request, so the next launch sends the
        // new one.
        AppPrefs.put(activity, "accessToken", "token-none");
        activity = host.launch();
        assertEquals(activity.getString(R.string.gjj_query), Host.text(activity, R.id.gjj_home_querygjj));
        assertEquals(View.GONE, activity.findViewById(R.id.gjj_eye).getVisibility());
    }

    @Test
    public void eyeHidesAndShowsTheBalanceAndTheChoiceHoldsAfterARestart() throws Exception {
        host = new Host("token-plain");
        FundMainActivity activity = host.launch();
        activity.findViewById(R.id.gjj_eye).performClick();
        assertEquals("****", Host.text(activity, R.id.gjj_home_querygjj));
        assertEquals(R.drawable.gjj_eye_close, eyeResource(activity));

        // A fresh activity instance still masks the balance, so the choice is kept outside the
        // activity.
        activity = host.launch();
        assertEquals("****", Host.text(activity, R.id.gjj_home_querygjj));
        activity.findViewById(R.id.gjj_eye).performClick();
        assertEquals("¥8800.00", Host.text(activity, R.id.gjj_home_querygjj));
        assertEquals(R.drawable.gjj_eye, eyeResource(activity));
    }

    @Test
    public void loginBroadcastsReloadHomeDataUntilTheScreenIsDestroyed() throws Exception {
        host = new Host("token-plain");
        host.launch();
        final LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        final String[] actions = {"MSG_LOGIN_SUCCESS", "HOME_REFRESH_BCAST", "MSG_LOGOUT_SUCCESS", "ACTION_GJJ_LOGIN_SUCCESS"};
        for (int i = 0; i < actions.length; i++) {
            broadcasts.sendBroadcast(new Intent(actions[i]));
            host.settle();
            // There is one request from the launch plus one per broadcast: 2 after the first
            // action, 5 after the fourth. The action name is the failure message.
            assertEquals(actions[i], i + 2, host.requests("/gjj/index.go"));
        }
        host.finish();
        broadcasts.sendBroadcast(new Intent("MSG_LOGIN_SUCCESS"));
        host.settle();
        // After destroy, a further broadcast adds no request, so the count stays at 5.
        assertEquals(5, host.requests("/gjj/index.go"));
    }

    @Test
    public void changeAccountEventReloadsHomeDataUntilTheScreenIsDestroyed() throws Exception {
        host = new Host("token-plain");
        host.launch();
        // Robolectric runs the test on the main looper's thread, which Otto's default bus requires
        // for post.
        FundApplication.EVENT_BUS.post(new ChangeAccountEvent());
        host.settle();
        assertEquals(2, host.requests("/gjj/index.go"));
        host.finish();
        // BaseActivity.onDestroy has unregistered the screen, so this post reaches no subscriber
        // and the count stays at 2.
        FundApplication.EVENT_BUS.post(new ChangeAccountEvent());
        host.settle();
        assertEquals(2, host.requests("/gjj/index.go"));
    }

    @Test
    public void unreachableServiceLeavesTheQueryPromptAndClosesTheLoadingDialog() throws Exception {
        host = new Host("token-plain");
        // The service is stopped before launch, so every request fails and HttpClient hands null
        // to the callback.
        host.service.stop();
        final FundMainActivity activity = host.launch();
        // The first dialog shown is the loading dialog; HttpClient dismisses it even when the
        // request fails.
        final Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertFalse(loading.isShowing());
        assertEquals(activity.getString(R.string.gjj_query), Host.text(activity, R.id.gjj_home_querygjj));
        assertTrue(host.service.requests.isEmpty());
    }
}
