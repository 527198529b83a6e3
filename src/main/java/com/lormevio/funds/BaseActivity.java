/*
 * Every screen extends this class. It registers with the shared bus on create, and on destroy it
 * unregisters and closes its loading dialog, so a destroyed screen gets no events and leaves no
 * window behind. HttpClient closes the same dialog when any response arrives, so a dialog shown
 * with a request stays up until that request's answer.
 */
package com.lormevio.funds;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.lormevio.fundbj.R;

/**
 * The app's screens: toasts, the loading dialog a request shows, the double-submit guard, and
 * the event bus registration that delivers events to the screen's @Subscribe methods.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The canSubmit window, in milliseconds of SystemClock.elapsedRealtime, which is unaffected by
     * changes to the wall clock.
     */
    private static final long SUBMIT_INTERVAL = 1000L;

    private ProgressDialog loadingDialog;
    /**
     * This is 0 until the first accepted submit, and only accepted submits update it.
     */
    private long lastSubmitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FundApplication.EVENT_BUS.register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no event arrives while the screen is torn down; it pairs with
        // the register in onCreate.
        FundApplication.EVENT_BUS.unregister(this);
        dismissLoadingDialog();
        super.onDestroy();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        // A dialog needs a live window, so nothing is shown once the screen is finishing or
        // destroyed.
        if (isClosing()) {
            return;
        }
        // The dialog is built once and reused, so repeated calls show the same dialog rather than
        // stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.gjj_data_loading));
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isClosing() {
        return isFinishing() || isDestroyed();
    }

    /**
     * False for a second submit that follows the first within a second (a double tap).
     */
    protected boolean canSubmit() {
        // Example: taps at 5000, 5600 and 6100 ms give true, then false (600 < 1000), then true
        // (1100), because the refused tap does not move lastSubmitTime.
        final long now = SystemClock.elapsedRealtime();
        if (lastSubmitTime != 0 && now - lastSubmitTime < SUBMIT_INTERVAL) {
            return false;
        }
        lastSubmitTime = now;
        return true;
    }
}
