/*
 * Checks what the home screen shows at once for a user who has not signed in and has denied fine
 * location. The loading dialog and the permission request are inspected before any settling, and
 * the visible texts and the span layout of the two guide entries after it.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lormevio.fundbj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Host host;

    @After
    public void close() {
        host.close();
    }

    @Test
    public void homeScreenOpensWithItsEntriesWhileDataLoadsAndAsksForLocation() throws Exception {
        host = new Host("");
        // Host granted both location permissions; this denies fine location only, leaving coarse
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The activity is built here rather than through host.launch, so no settle runs before the
        // checks below. Setting host.controller lets close destroy it.
        host.controller = Robolectric.buildActivity(FundMainActivity.class).setup();
        final FundMainActivity activity = host.controller.get();
        final Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof ProgressDialog);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        host.settle();
        // Settling lets the failed or answered request reach HttpClient, which closes the dialog.
        assertFalse(loading.isShowing());

        final List<String> texts = Host.visibleTexts(activity);
        // With no token, the first visible text in visibleTexts' depth-first order is "--" and the
        // second is the query prompt.
        assertEquals("--", texts.get(0));
        assertEquals(activity.getString(R.string.gjj_query), texts.get(1));
        assertTrue(texts.containsAll(java.util.Arrays.asList(activity.getString(R.string.gjj_in_txt),
                activity.getString(R.string.gjj_out_txt), "公积金新闻", "常见问题", "政策法规", "计算器")));
        assertGuideSpans(activity, (Spanned) ((TextView) activity.findViewById(R.id.gjj_in_txt)).getText());
        assertGuideSpans(activity, (Spanned) ((TextView) activity.findViewById(R.id.gjj_out)).getText());
    }

    /** A 20sp title with [3,5) red, a line break, a 13sp grey subtitle to the text's end. */
    private static void assertGuideSpans(FundMainActivity activity, Spanned text) {
        // Index 7 is the line break, so the title is the seven characters [0,7).
        assertEquals('\n', text.charAt(7));
        boolean red = false;
        boolean subtitleColour = false;
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == ContextCompat.getColor(activity, R.color.gjj_red)) {
                // Each flag reflects the last span of its colour. The red one must cover [3,5),
                // and the grey one must run from the line break at 7 to the end.
                red = text.getSpanStart(span) == 3 && text.getSpanEnd(span) == 5;
            } else if (span.getForegroundColor() == ContextCompat.getColor(activity, R.color.gjj_user_center_second_color)) {
                subtitleColour = text.getSpanStart(span) == 7 && text.getSpanEnd(span) == text.length();
            }
        }
        assertTrue(red && subtitleColour);
        for (AbsoluteSizeSpan span : text.getSpans(0, text.length(), AbsoluteSizeSpan.class)) {
            // The 13sp span starts at 8, after the line break, while the 20sp title span stops at
            // 7, before it.
            if (span.getSize() == 13) {
                assertEquals(8, text.getSpanStart(span));
                assertEquals(text.length(), text.getSpanEnd(span));
            } else {
                assertEquals(20, span.getSize());
                assertEquals(7, text.getSpanEnd(span));
            }
        }
    }
}
