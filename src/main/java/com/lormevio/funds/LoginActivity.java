package com.lormevio.funds;

/**
 * The sign-in screen; its form is not in this code base.
 */
public class LoginActivity extends BaseActivity {
}
