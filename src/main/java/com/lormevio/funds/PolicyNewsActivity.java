/*
 * Builds the intent for that screen, passing type and city code as string extras under "type" and
 * "cityCode". Type is a string, so callers pass "0" or "1" rather than an int.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;

/**
 * The city's fund news (type "0") or policies (type "1"); the lists are not in this code base.
 */
public class PolicyNewsActivity extends BaseActivity {

    public static Intent getStartIntent(Context context, String type, String cityCode) {
        return new Intent(context, PolicyNewsActivity.class)
                .putExtra("type", type)
                .putExtra("cityCode", cityCode);
    }
}
