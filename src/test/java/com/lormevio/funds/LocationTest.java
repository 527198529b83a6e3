/*
 * Robolectric tests of how the home screen follows the user's city. host.locate feeds a fix, and
 * the test then checks the stored city name and code, the home_title text and the rows of
 * gjj_location_list. CityChooseActivity is built from the intent that the title tap started, and
 * its result is handed back with receiveResult, both before and after the first fix.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.data.city.CityEntity;
import com.lormevio.fundbj.R;
import com.lormevio.utils.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private Host host;

    @After
    public void close() {
        host.close();
    }

    /**
     * Takes the row index in the agent list, then a view id inside that row. An index past the
     * last row makes getChildAt return null, so the call throws NullPointerException.
     */
    private static TextView agentText(Activity activity, int index, int id) {
        return ((ViewGroup) activity.findViewById(R.id.gjj_location_list)).getChildAt(index).findViewById(id);
    }

    @Test
    public void fixSavesTheCityAndListsItsAgentsNearestFirstWithADialer() throws Exception {
        host = new Host("");
        final FundMainActivity activity = host.launch();
        host.locate(39.9288, 116.3889, "北京市");
        assertEquals("北京市", AppPrefs.get(activity, "PARAMS_USER_LOCATED_CITY"));
        // The located city's code is looked up from its name: 北京市 gives 110000, which is stored
        // beside the name.
        assertEquals("110000", AppPrefs.get(activity, "PARAMS_USER_LOCATED_CITYCODE"));
        assertEquals("北京市", Host.text(activity, R.id.home_title));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.gjj_location_list)).getChildCount());
        assertEquals("北京住房公积金管理中心东城管理部", agentText(activity, 0, R.id.gjj_nb_title).getText().toString());
        assertEquals("东城区东四十条甲22号", agentText(activity, 0, R.id.gjj_nb_addr).getText().toString());
        // The service writes distances of 1000 m or more as kilometres to one decimal. So 3.9km
        // means from 3850 to just under 3950 metres, and row 0 is the nearest of the three.
        assertEquals("3.9km", agentText(activity, 0, R.id.gjj_nb_distance).getText().toString());
        ((ViewGroup) activity.findViewById(R.id.gjj_location_list)).getChildAt(0).findViewById(R.id.gjj_nearby_phone).performClick();
        // The first row's phone button opens the dialer with a tel: URI rather than placing the
        // call, so no call permission is involved.
        final Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-12329", dial.getDataString());
    }

    @Test
    public void cityOutsideTheTableHasNoCodeAndNoAgents() throws Exception {
        host = new Host("");
        final FundMainActivity activity = host.launch();
        host.locate(29.65, 91.13, "拉萨市");
        // A city the table lacks gets an empty code, yet its name still titles the screen. The
        // service answers an unknown code with an empty list, so no rows appear.
        assertEquals("", AppPrefs.get(activity, "PARAMS_USER_LOCATED_CITYCODE"));
        assertEquals("拉萨市", Host.text(activity, R.id.home_title));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.gjj_location_list)).getChildCount());
    }

    @Test
    public void chosenCityIsReturnedAndTheHomeScreenFollowsIt() throws Exception {
        host = new Host("");
        final FundMainActivity activity = host.launch();
        activity.findViewById(R.id.home_title).performClick();
        final Intent early = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With no fix yet, the chooser is told that the located city is --.
        assertEquals("--", early.getStringExtra("locatedCity"));
        // Picked before the first fix: the screen shows the city, and its agents come with the fix.
        final CityChooseActivity earlyChooser = Robolectric.buildActivity(CityChooseActivity.class, early).setup().get();
        ((ListView) ((ViewGroup) earlyChooser.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        // Position 1 is the first city after the chooser's leading row, here 北京市. Its result is
        // delivered to the home screen, and settle lets the follow-up work finish.
        shadowOf(activity).receiveResult(early, Activity.RESULT_OK, shadowOf(earlyChooser).getResultIntent());
        host.settle();
        assertEquals("北京市", Host.text(activity, R.id.home_title));
        host.locate(39.9288, 116.3889, "北京市");
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.gjj_location_list)).getChildCount());
        activity.findViewById(R.id.home_title).performClick();
        final Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;

        final CityChooseActivity chooser = Robolectric.buildActivity(CityChooseActivity.class, choose).setup().get();
        final ListView cities = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("北京市", ((TextView) cities.getAdapter().getView(0, null, cities)).getText().toString());
        // Position 0 is the leading row, now showing the located city, so the table's third city
        // sits at 1 + 2.
        final int shanghai = 1 + 2;
        assertEquals("上海市", cities.getItemAtPosition(shanghai));
        cities.performItemClick(null, shanghai, shanghai);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        final Intent result = shadowOf(chooser).getResultIntent();
        // The chosen city travels as a serializable CityEntity under entity, carrying its code
        // 310000.
        assertEquals("310000", ((CityEntity) result.getSerializableExtra("entity")).getCode());

        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, result);
        host.settle();
        assertEquals("上海市", Host.text(activity, R.id.home_title));
        // After the choice, the agent rows are those of the chosen city, not those of the Beijing
        // fix.
        assertEquals("上海市公积金管理中心黄浦区分中心", agentText(activity, 0, R.id.gjj_nb_title).getText().toString());
    }
}
