/*
 * Robolectric tests of the upgrade offer, which is read from the service's app config at launch. A
 * test edits the config in host.service.data before the launch it concerns. A launch with no offer
 * leaves updateDialog null.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private Host host;

    @After
    public void close() {
        host.close();
    }

    @Test
    public void newerVersionShowsTheUpgradeWhoseConfirmOpensTheUrl() throws Exception {
        host = new Host("");
        final FundMainActivity activity = host.launch();
        assertTrue(activity.updateDialog.isShowing());
        assertEquals("新增附近网点\n修复已知问题",
                ((TextView) activity.updateDialog.findViewById(android.R.id.message)).getText().toString());
        // The optional offer keeps its negative button, so it can be declined.
        assertEquals(View.VISIBLE, activity.updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        activity.updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        final Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://fund-service.example/download/fund-1.1.0.apk", open.getDataString());
    }

    @Test
    public void optionalUpgradeShowsOnceADayAndAForcedOneOnEachStart() throws Exception {
        host = new Host("");
        host.launch();
        // After a launch that showed the offer, the next one on the same day builds no dialog at
        // all.
        assertNull(host.launch().updateDialog);

        host.service.data.getJSONObject("config").put("type", 1);
        FundMainActivity activity = host.launch();
        assertTrue(activity.updateDialog.isShowing());
        assertEquals(View.GONE, activity.updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Type 1 forces the offer: it has no negative button, and it shows again on the very next
        // launch.
        assertTrue(host.launch().updateDialog.isShowing());
    }

    @Test
    public void versionsCompareByTheirNumberedParts() throws Exception {
        host = new Host("");
        host.service.data.getJSONObject("config").put("version", "0.12.0");
        assertNull(host.launch().updateDialog);
        host.service.data.getJSONObject("config").put("version", "1.1.0-beta");
        // This second launch still shows the offer because the first showed none, so the daily
        // limit counts only a shown offer. The -beta suffix does not keep 1.1.0 from counting as
        // newer.
        assertTrue(host.launch().updateDialog.isShowing());
    }
}
