/*
 * Builds the plain intent, with no extras, that opens the fund details screen from any context.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;

/**
 * The account's fund details; their contents are not in this code base.
 */
public class GjjQueryActivity extends BaseActivity {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, GjjQueryActivity.class);
    }
}
