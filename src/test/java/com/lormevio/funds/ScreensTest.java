/*
 * Robolectric tests of where the home screen's taps lead. tap clicks a view and takes the intent
 * it started from the shadow, and assertScreen matches the intent's target class. Sign-in state is
 * set through the accessToken preference, and host.service can be stopped to leave the screen
 * without data.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lormevio.fundbj.R;
import com.lormevio.utils.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Host host;

    @After
    public void close() {
        host.close();
    }

    /** Taps the view and returns the screen it started. */
    private static Intent tap(FundMainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns and gives null if the tap started
        // nothing. In that case assertScreen throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        // Only the class name is compared, so the intent must be explicit, since an implicit one
        // has no component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void headPhotoOpensLoginWithoutATokenAndUserInfoWithOne() throws Exception {
        host = new Host("");
        final FundMainActivity activity = host.launch();
        assertScreen(LoginActivity.class, tap(activity, R.id.home_head_photo));
        // The same activity now opens UserInfoActivity, so the head photo reads the token at each
        // tap.
        AppPrefs.put(activity, "accessToken", "token-plain");
        assertScreen(UserInfoActivity.class, tap(activity, R.id.home_head_photo));
    }

    @Test
    public void fundQueryFollowsTheSignInAndTheAccount() throws Exception {
        host = new Host("");
        FundMainActivity activity = host.launch();
        final Intent login = tap(activity, R.id.gjj_home_querygjj);
        assertEquals("请先登录后再进行查询!", ShadowToast.getTextOfLatestToast());
        assertScreen(LoginActivity.class, login);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        AppPrefs.put(activity, "accessToken", "token-none");
        // Unlike the head photo, the query is tapped on a fresh launch after each token change.
        assertScreen(GjjAddAccountActivity.class, tap(host.launch(), R.id.gjj_home_querygjj));
        AppPrefs.put(activity, "accessToken", "token-plain");
        assertScreen(GjjQueryActivity.class, tap(host.launch(), R.id.gjj_home_querygjj));

        // With the service stopped, the launch gets no account answer, and the query tap only
        // toasts that data is still loading.
        host.service.stop();
        activity = host.launch();
        activity.findViewById(R.id.gjj_home_querygjj).performClick();
        assertEquals(activity.getString(R.string.gjj_data_loading), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqAndCalculatorOpenTheirPagesInTheWebScreen() throws Exception {
        host = new Host("");
        final FundMainActivity activity = host.launch();
        final Intent faq = tap(activity, R.id.gjj_questions);
        assertScreen(WebActivity.class, faq);
        final WebActivity web = Robolectric.buildActivity(WebActivity.class, faq).setup().get();
        // WebActivity takes its title from the title extra and loads url into the WebView that is
        // the content view's first child.
        assertEquals("常见问题", web.getTitle().toString());
        assertEquals("http://fund-service.example/app/material/changjianwenti.html",
                shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        final Intent calculator = tap(activity, R.id.gjj_calculator);
        assertEquals("计算器", calculator.getStringExtra("title"));
        assertEquals("http://fund-service.example/tools/daikuan.html", calculator.getStringExtra("url"));
    }

    @Test
    public void newsPoliciesAndGuidesCarryTheCityAndTheBalance() throws Exception {
        host = new Host("token-plain");
        final FundMainActivity activity = host.launch();
        // A fix comes first, because the news, policy and guide intents carry the located city's
        // code, 110000.
        host.locate(39.9288, 116.3889, "北京市");
        final Intent news = tap(activity, R.id.gjj_news);
        assertScreen(PolicyNewsActivity.class, news);
        // News and policies share PolicyNewsActivity and differ only by the type extra: 0 for news
        // and 1 for policies.
        assertEquals("0", news.getStringExtra("type"));
        assertEquals("110000", news.getStringExtra("cityCode"));
        assertEquals("1", tap(activity, R.id.gjj_plocies).getStringExtra("type"));

        final Intent loan = tap(activity, R.id.gjj_in);
        assertScreen(LoanGuideActivity.class, loan);
        assertEquals("110000", loan.getStringExtra("cityCode"));
        // The balance extra is the account balance as text with two decimals, 8800.00 for
        // token-plain.
        assertEquals("8800.00", loan.getStringExtra("balance"));
        final Intent extract = tap(activity, R.id.gjj_out_lay);
        assertScreen(ExtractGuideActivity.class, extract);
        assertEquals("8800.00", extract.getStringExtra("balance"));
    }
}
