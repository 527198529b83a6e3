/*
 * Builds the plain intent, with no extras, that opens the add-account screen from any context.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;

/**
 * Adds a fund account; its form is not in this code base.
 */
public class GjjAddAccountActivity extends BaseActivity {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, GjjAddAccountActivity.class);
    }
}
