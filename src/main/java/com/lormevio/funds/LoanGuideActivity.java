/*
 * Builds the intent that opens the guide, putting the city code and balance as string extras under
 * "cityCode" and "balance"; either value may be null.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;

/**
 * The loan guide for the city and the account's balance; its contents are not in this code base.
 */
public class LoanGuideActivity extends BaseActivity {

    public static Intent getStartIntent(Context context, String cityCode, String balance) {
        return new Intent(context, LoanGuideActivity.class)
                .putExtra("cityCode", cityCode)
                .putExtra("balance", balance);
    }
}
