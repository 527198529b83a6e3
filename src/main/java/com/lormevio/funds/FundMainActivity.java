/*
 * Drives a home screen that loads an account summary, shows the balance either masked or in full,
 * lists nearby agents found from the device location, and links to guides, news and web pages.
 * requestHomeData fetches the summary, and a successful reply stores an AccountInfo and redraws
 * the balance through refreshBalanceView. A reply with code 2023 opens a dialog with an image and
 * a text input, and submitting it calls requestHomeData again with the typed value. That second
 * path opens an animated progress dialog, which schedulePoll and pollRefreshProgress update every
 * second through the shared progressCount, refreshDelay, refreshState and refreshSucceeded. The
 * location listener posts to UiHandler, which refreshes the header and the agent list on the main
 * thread.
 */
package com.lormevio.funds;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.b.a.t;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lormevio.data.AccountInfo;
import com.lormevio.data.AgentInfo;
import com.lormevio.data.UpgradeInfo;
import com.lormevio.data.city.CityEntity;
import com.lormevio.event.ChangeAccountEvent;
import com.lormevio.fundbj.R;
import com.lormevio.nets.AppConfigLoader;
import com.lormevio.nets.HttpClient;
import com.lormevio.ui.SmoothLinearLayoutManager;
import com.lormevio.utils.AppPrefs;
import com.lormevio.utils.CityCodeUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the single click listener for the toolbar title, the head photo, the home tiles and the
 * submit button inside the input dialog, and onClick dispatches on the view id.
 */
public class FundMainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds the last account parsed from a code-0 home reply and stays null until one arrives, so
     * onClick and refreshBalanceView check it before use.
     */
    AccountInfo account;
    TextView progressText;

    /**
     * 定位相关
     */
    public LocationClient locationClient;
    /**
     * Registered on locationClient in initLocation; after the first accepted location it stops the
     * client itself.
     */
    public LocationListener locationListener;

    /**
     * Field initialisation runs on the UI thread, so the no-argument Handler constructor binds it
     * to the main looper, and network callbacks and the location listener post here when views
     * must change.
     */
    UiHandler handler = new UiHandler(this);
    private TextView cityText;
    /**
     * Only the location listener sets this, and only for accepted results; requestAgentInfos sends
     * nothing while it is null, and the city chooser then gets "--".
     */
    private BDLocation currentLocation;
    private LinearLayout nearbyListLayout;
    private ImageView eyeIcon;
    private TextView updateTimeText;
    /**
     * Copied into the update-time label each time refreshBalanceView shows a balance.
     */
    String updateTime;

    private TextView queryText;
    SimpleDraweeView headPhoto;

    private LocalBroadcastManager broadcastManager;

    /**
     * All four registered actions lead to the same unflushed reload with no input value.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestHomeData(false, null);
        }
    };
    /**
     * Built on the first showUpgradeDialog call and reused by every later call.
     */
    AlertDialog updateDialog;

    private RelativeLayout progressParent;
    private ImageView progressAnim2;
    private ImageView progressAnim1;
    private ImageView progressAnim;
    Dialog progressDialog;
    /**
     * These dialog views are looked up only when the input dialog is first built, so yzmInput is
     * null until then, which submitYzm checks.
     */
    private EditText yzmInput;
    SimpleDraweeView yzmImage;
    TextView loginSubmitButton;
    /**
     * Holds the latest image URL without the random suffix; the image's click listener reads this
     * field, so a tap reloads the newest URL although the listener was set up only once.
     */
    private String yzmUrl;
    private Dialog yzmDialog;

    /**
     * Milliseconds added to progressCount on each poll tick; it starts at 1000, is multiplied by
     * 10 on each tick where the state is DONE but the count is still under 90000, and goes back to
     * 1000 when polling ends.
     */
    int refreshDelay = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_main);

        // Location scanning starts here, and its listener later fills the header and the agent
        // list; the first home request follows without flush or input.
        initLocation();
        initViews();
        requestLocationPermission();
        requestHomeData(false, null);
        loadAppConfig();

        // The receiver is registered here and removed in onDestroy.
        broadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSG_LOGIN_SUCCESS");
        intentFilter.addAction("HOME_REFRESH_BCAST");
        intentFilter.addAction("MSG_LOGOUT_SUCCESS");
        intentFilter.addAction("ACTION_GJJ_LOGIN_SUCCESS");

        broadcastManager.registerReceiver(loginReceiver, intentFilter);
    }


    /**
     * Sends flush as "1" or "0" from isFlush and adds yzm only when it is non-empty. A non-empty
     * yzm opens the animated progress dialog, which sets refreshState to ING before the request
     * goes out, so a later success moves it to DONE; otherwise the plain loading dialog is used.
     */
    final void requestHomeData(final boolean isFlush, final String yzm) {
        t param = new t();
        if (isFlush) {
            param.a("flush", "1");
        } else {
            param.a("flush", "0");
        }
        if (!TextUtils.isEmpty(yzm)) {
            param.a("yzm", yzm);
            showProgressDialog();
        } else {
            showLoadingDialog();
        }
        HttpClient.sendRequest(this, "http://fund-service.example/gjj/index.go", param, new BaseJsonRequestCallback() {

            @Override
            protected void onSuccess(JSONObject data) {
                if (data == null) {
                    return;
                }
                // Code 0 maps the whole reply onto AccountInfo, marks the refresh done and
                // redraws; 2023 opens the input dialog for the saved city code; any other code
                // changes nothing here.
                final int code = data.getIntValue("code");
                if (code == 0) {
                    account = data.toJavaObject(AccountInfo.class);
                    refreshState = RefreshState.DONE;
                    refreshSucceeded = true;
                    refreshBalanceView();
                } else if (code == 2023) {
                    showYzmDialog(AppPrefs.getCityCode(FundMainActivity.this));
                }
            }
        });
    }

    /**
     * Sends the saved city code plus longitude and latitude as strings, and nothing is sent
     * without a location. A reply lacking a data key is ignored.
     */
    private void requestAgentInfos() {
        if (currentLocation == null) {
            return;
        }
        t param = new t();
        param.a("ccitycode", AppPrefs.getCityCode(this));
        param.a("clongitude", "" + currentLocation.getLongitude());
        param.a("clatitude", "" + currentLocation.getLatitude());
        HttpClient.sendRequest(this, "http://fund-service.example/gjj/getAgentInfos.go", param, new BaseJsonRequestCallback() {

            @Override
            protected void onSuccess(JSONObject data) {
                if (data != null && data.containsKey("data")) {
                    // The array is copied into an ArrayList because UiHandler casts the message
                    // object to that type; message 1 makes showNearbyAgents run on the main
                    // thread.
                    final ArrayList<AgentInfo> agentInfos = new ArrayList<>(data.getJSONArray("data").toJavaList(AgentInfo.class));
                    handler.obtainMessage(1, agentInfos).sendToTarget();
                }
            }
        });
    }

    /**
     * Replaces all rows with one inflated row per agent, so an empty list clears the section,
     * while null leaves the existing rows as they are.
     */
    private void showNearbyAgents(ArrayList<AgentInfo> agentInfos) {
        if (agentInfos != null) {
            nearbyListLayout.removeAllViews();
            for (final AgentInfo agent : agentInfos) {
                View view = LayoutInflater.from(this).inflate(R.layout.gjj_nearby_list, null);
                TextView title = view.findViewById(R.id.gjj_nb_title);
                TextView addr = view.findViewById(R.id.gjj_nb_addr);
                TextView dis = view.findViewById(R.id.gjj_nb_distance);

                ImageView call = view.findViewById(R.id.gjj_nearby_phone);

                title.setText(agent.getTitle());
                addr.setText(agent.getAddress());
                dis.setText(agent.getDistance());
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call, so no call permission is needed.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + agent.getPhone())));
                    }
                });
                nearbyListLayout.addView(view);
            }
        }
    }

    /**
     * Runs after an accepted location or a city choice: the title takes the stored city name, then
     * agents are requested for the current location.
     */
    private void refreshHeader() {
        cityText.setText(AppPrefs.getCityName(this));
        requestAgentInfos();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.gjj_user);
        toolbar.setTitleTextColor(getResources().getColor(R.color.gjj_top_txt));
        cityText = findViewById(R.id.home_title);
        cityText.setOnClickListener(this);
        toolbar.setTitle("");
        cityText.setOnClickListener(this);
        headPhoto = findViewById(R.id.home_head_photo);
        // The head photo is set from UserInfoActivity here and updated again from the account's
        // photo in refreshBalanceView.
        UserInfoActivity.setHeadPhoto(this, headPhoto);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        headPhoto.setOnClickListener(this);

        findViewById(R.id.gjj_news).setOnClickListener(this);

        findViewById(R.id.gjj_questions).setOnClickListener(this);
        findViewById(R.id.gjj_plocies).setOnClickListener(this);
        findViewById(R.id.gjj_calculator).setOnClickListener(this);

        nearbyListLayout = findViewById(R.id.gjj_location_list);

        eyeIcon = findViewById(R.id.gjj_eye);

        updateTimeText = findViewById(R.id.gjj_update_time);
        updateTimeText.setOnClickListener(this);
        queryText = findViewById(R.id.gjj_home_querygjj);
        queryText.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        SmoothLinearLayoutManager layoutManager = new SmoothLinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        TextView in = findViewById(R.id.gjj_in_txt);
        findViewById(R.id.gjj_in).setOnClickListener(this);
        TextView out = findViewById(R.id.gjj_out);
        findViewById(R.id.gjj_out_lay).setOnClickListener(this);

        // The colour ranges are [0,3) primary, [3,5) red, [5,7) primary and [7,end) secondary;
        // sizes are 20dp for [0,7) and 13dp from index 8, so the character at index 7 keeps the
        // default size. The resource text needs at least 8 characters or setSpan throws.
        SpannableString spannableString = new SpannableString(getString(R.string.gjj_in_txt));
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_text_primary)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_red)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_text_primary)), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_user_center_second_color)), 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), 8, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        in.setText(spannableString);


        // Uses the same colour and size layout as the first label; here the [5,7) span is set
        // after [7,end), which changes nothing because the ranges don't overlap.
        SpannableString spannableString2 = new SpannableString(getString(R.string.gjj_out_txt));
        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_text_primary)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_red)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_user_center_second_color)), 7, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gjj_text_primary)), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new AbsoluteSizeSpan(20, true), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new AbsoluteSizeSpan(13, true), 8, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        out.setText(spannableString2);

    }

    /**
     * Only the stored value "false" means hidden; a missing value reads as "" and counts as shown,
     * so the first tap stores "false" and masks the balance.
     */
    private void toggleEyeControl() {
        final String eyeControl = AppPrefs.getOrDefault(this, "PARAMS_EYE_CONTROL", "");
        if (eyeControl.equals("false")) {
            AppPrefs.put(this, "PARAMS_EYE_CONTROL", "true");
        } else {
            AppPrefs.put(this, "PARAMS_EYE_CONTROL", "false");
        }
        refreshBalanceView();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.home_title:
                // The chooser gets the located city name, or "--" when there is no location or it
                // has no city; request code 0 is matched in onActivityResult.
                String cityName = currentLocation != null && !TextUtils.isEmpty(currentLocation.getCity()) ? currentLocation.getCity() : "--";
                startActivityForResult(CityChooseActivity.getStartIntent(this, cityName), 0);
                break;
            case R.id.home_head_photo:
                // A missing access token is treated as logged out.
                if (TextUtils.isEmpty(AppPrefs.get(this, "accessToken"))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                break;
            case R.id.gjj_eye:
                toggleEyeControl();
                break;
            case R.id.gjj_home_querygjj:
                // Login is checked first, then whether account has loaded; a loaded account with
                // an empty balance goes to adding an account instead of the query screen, and an
                // unloaded one only gets a toast.
                if (TextUtils.isEmpty(AppPrefs.get(this, "accessToken"))) {
                    showToast("请先登录后再进行查询!");
                    final Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (account != null) {
                    if (TextUtils.isEmpty(account.getBalance())) {
                        startActivity(GjjAddAccountActivity.getStartIntent(this));
                    } else {
                        startActivity(GjjQueryActivity.getStartIntent(this));
                    }
                } else {
                    showToast(getString(R.string.gjj_data_loading));
                }
                break;
            case R.id.gjj_update_time:
                // A user-forced refresh sends flush "1" but no yzm, so it shows the plain loading
                // dialog, not the animated progress.
                requestHomeData(true, null);
                break;
            // The submit button inside the input dialog lands here because its listener is this
            // activity.
            case R.id.login_submit:
                submitYzm();
                break;
            case R.id.gjj_questions:
                WebActivity.start(this, "常见问题", "http://fund-service.example/app/material/changjianwenti.html");
                break;
            case R.id.gjj_calculator:
                WebActivity.start(this, "计算器", "http://fund-service.example/tools/daikuan.html");
                break;
            case R.id.gjj_news:
                startActivity(PolicyNewsActivity.getStartIntent(this, "0", AppPrefs.getCityCode(this)));
                break;
            case R.id.gjj_plocies:
                startActivity(PolicyNewsActivity.getStartIntent(this, "1", AppPrefs.getCityCode(this)));
                break;
            case R.id.gjj_in:
                // Guide screens get the balance, or an empty string while account is still null.
                startActivity(LoanGuideActivity.getStartIntent(this, AppPrefs.getCityCode(this), account != null ? account.getBalance() : ""));
                break;
            case R.id.gjj_out_lay:
                startActivity(ExtractGuideActivity.getStartIntent(this, AppPrefs.getCityCode(this), account != null ? account.getBalance() : ""));
                break;
        }
    }

    /**
     * Does nothing before the dialog is built or when canSubmit returns false, and a value that is
     * blank after trimming only shows the hint as a toast. Otherwise the dialog closes first, then
     * the home data is requested with flush "1" and the typed value, which starts the progress
     * dialog.
     */
    private void submitYzm() {
        if (yzmInput != null && canSubmit()) {
            String yzm = yzmInput.getText().toString().trim();
            if (TextUtils.isEmpty(yzm)) {
                showToast(getString(R.string.gjj_yzm_hint));
            } else {
                dismissYzmDialog();
                requestHomeData(true, yzm);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 from the city chooser is handled; the returned entity is only
        // null-checked, and refreshHeader reads the city name from AppPrefs.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    CityEntity entity = (CityEntity) data.getSerializableExtra("entity");
                    if (entity != null) {
                        refreshHeader();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an upgrade notice can appear when returning from another
        // screen; the time-string rule in checkUpdate limits how often optional ones repeat.
        checkUpdate();
    }

    /**
     * Has three outcomes: no account or an empty balance shows the query prompt with its icon at
     * 18sp and hides the eye and the update time; otherwise the text grows to 32sp and shows
     * "****" or the formatted balance, chosen by the eye preference.
     */
    final void refreshBalanceView() {
        if (account == null || TextUtils.isEmpty(account.getBalance())) {
            queryText.setVisibility(View.VISIBLE);
            eyeIcon.setVisibility(View.GONE);
            updateTimeText.setVisibility(View.GONE);
            queryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gjj_query_img, 0, 0, 0);
            queryText.setText(getString(R.string.gjj_query));
            queryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            queryText.setVisibility(View.VISIBLE);
            queryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            queryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);

            // Follows the same rule as toggleEyeControl: only "false" masks the amount.
            final String eyeControl = AppPrefs.getOrDefault(this, "PARAMS_EYE_CONTROL", "");
            if (eyeControl.equals("false")) {
                eyeIcon.setImageResource(R.drawable.gjj_eye_close);
                queryText.setText("****");
            } else {
                // Example: balance "1234.56元" gives "¥1234.56元" of length 10, with index 0 at
                // 18dp, indices 1 to 8 at 32dp and index 9 at 18dp. Without "元", everything after
                // "¥" is 32dp.
                final SpannableString spannableString = new SpannableString("¥" + account.getBalance());
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (account.getBalance().contains("元")) {
                    spannableString.setSpan(new AbsoluteSizeSpan(32, true), 1, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(18, true), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new AbsoluteSizeSpan(32, true), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                eyeIcon.setImageResource(R.drawable.gjj_eye);
                queryText.setText(spannableString);
            }
            eyeIcon.setVisibility(View.VISIBLE);
            updateTimeText.setVisibility(View.VISIBLE);
            updateTimeText.setText(updateTime);
        }
        // The head photo updates whenever an account exists, even when its balance is empty.
        if (account != null) {
            UserInfoActivity.setHeadPhotoUri(this, headPhoto, account.getHeadPhoto());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration and the location start made in onCreate.
        broadcastManager.unregisterReceiver(loginReceiver);
        locationClient.stop();
    }

    private void loadAppConfig() {
        // Calls checkUpdate again when the loader reports completion, in addition to the call from
        // onResume.
        AppConfigLoader.load(this, new AppConfigLoader.AppConfigLoadCallback() {
            @Override
            public void onAppConfigLoaded() {
                checkUpdate();
            }
        });
    }

    /**
     * Nothing happens without a stored upgrade version. The dialog shows only when that version is
     * newer than the installed versionName, URL and content are non-empty, and either the current
     * time string, formatted by a resource pattern, differs from the one saved at the last showing
     * or the type is "1". Showing saves the time string, so other types wait until it changes. A
     * missing type counts as "0".
     */
    final void checkUpdate() {
        final String lastUpdate = AppPrefs.get(this, "CHECK_UPDATE_TIME");
        final String now = AppPrefs.getCurrentTime(getString(R.string.time_fortmat_nyr));
        final String upgradeVersion = AppPrefs.get(this, "UPGRADE_VERSION");
        if (!TextUtils.isEmpty(upgradeVersion)) {
            String currentVersionName = "";
            try {
                final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                currentVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("FundMainActivity", e.toString());
            }
            final String upgradeUrl = AppPrefs.get(this, "UPGREADE_URL");
            final String upgradeContent = AppPrefs.get(this, "UPGRADE_CONTENT");
            String upgradeType = AppPrefs.get(this, "UPGREADE_TYPE");
            if (TextUtils.isEmpty(upgradeType)) {
                upgradeType = "0";
            }
            if (compareVersions(upgradeVersion, currentVersionName) > 0
                    && !TextUtils.isEmpty(upgradeUrl) && !TextUtils.isEmpty(upgradeContent) && !TextUtils.isEmpty(upgradeType) && (!now.equals(lastUpdate) || "1".equals(upgradeType))) {
                final UpgradeInfo info = new UpgradeInfo();
                info.setUrl(upgradeUrl);
                info.setContent(upgradeContent);
                info.setType(Integer.parseInt(upgradeType));
                info.setVersion(upgradeVersion);
                showUpgradeDialog(info);
                AppPrefs.put(this, "CHECK_UPDATE_TIME", now);
            }
        }
    }

    /**
     * Compares two version names part by part, each part by its leading number.
     */
    private static int compareVersions(String a, String b) {
        // Example: "1.10.2" against "1.9" compares 1 with 1, then 10 with 9, and returns 1, so
        // parts compare as numbers, not strings; "2.0" against "2" gives 0 because a missing part
        // counts as 0. Callers use only the sign of the first nonzero difference.
        final String[] partsA = a.trim().split("\\."), partsB = b.trim().split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            final int diff = versionPart(partsA, i) - versionPart(partsB, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        // Keeps the digits before the first non-digit: "3beta" gives 3, while "rc1" gives "" and
        // so 0, as does an index past the end.
        final String number = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return number.isEmpty() ? 0 : Integer.parseInt(number);
    }

    /**
     * Skipped while the activity is closing or info is null. The builder and its buttons are made
     * only on the first call, so the confirm button and the cancel choice follow the info passed
     * then, and later calls only replace the title and message.
     */
    protected void showUpgradeDialog(final UpgradeInfo info) {
        if (!isClosing() && info != null) {
            if (updateDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(info.getUrl());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                });
                // Type 0 gets a cancel button and can be dismissed by back or an outside touch;
                // any other type keeps only confirm and cannot be cancelled.
                if (info.getType() == 0) {
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(true);
                } else {
                    builder.setCancelable(false);
                }
                updateDialog = builder.create();
            }
            // Content "a;b;c" becomes the three lines "a\nb\nc", with no trailing newline.
            final String[] upgrades = info.getContent().split(";");
            StringBuilder upgradeInfo = new StringBuilder();
            for (int i = 0; i < upgrades.length; i++) {
                upgradeInfo.append(upgrades[i]);
                if (i != upgrades.length - 1) {
                    upgradeInfo.append("\n");
                }
            }
            updateDialog.setTitle("版本升级");
            updateDialog.setMessage(upgradeInfo.toString());
            updateDialog.show();
        }
    }

    private void requestLocationPermission() {
        // Runtime permission requests apply from API 23 on, and older versions grant at install;
        // request code 100 is the one checked in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int hasLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                if (hasLocationPermission == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
        }
    }

    private void initLocation() {
        // The client takes the application context, not this activity. A scan span of 1000 ms asks
        // for repeated results until the listener stops the client after the first accepted one;
        // onDestroy stops it too.
        locationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        locationListener = new LocationListener();
        locationClient.registerLocationListener(locationListener);
        //注册监听函数
        LocationClientOption option = new LocationClientOption();

        option.setScanSpan(1000);
        option.a(true);
        option.b(true);
        option.c(true);
        option.f(true);
        option.g(false);
        option.d(true);
        option.e(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Subscribe
    public void onChangeAccountEvent(ChangeAccountEvent event) {
        // This Otto subscriber reloads home data without flush or input whenever the account
        // changes.
        requestHomeData(false, null);
    }

    /**
     * 显示验证码输入界面
     */
    private void showYzmDialog(String city) {
        // Builds the image URL from the city code and the stored appId and accessToken; a '+' in
        // the token becomes %2b because a raw '+' in a query string is decoded as a space.
        final StringBuilder url = new StringBuilder();
        final String appId = AppPrefs.get(getApplicationContext(), "appId");
        final String accessToken = AppPrefs.get(getApplicationContext(), "accessToken");
        url.append("http://fund-service.example/user/getLoginYzm.go?city=")
                .append(city)
                .append("&appId=").append(appId)
                .append("&accessToken=").append(accessToken.replaceAll("\\+", "%2b"));
        yzmUrl = url.toString();
        // The dialog and its listeners are made only once. While it is hidden, a later call clears
        // the input, loads a new image and shows it again; while it is showing, only yzmUrl
        // changes.
        if (yzmDialog == null) {
            yzmDialog = new Dialog(this, R.style.gjjProgressDialog);
            yzmDialog.setCancelable(true);
            yzmDialog.setContentView(R.layout.yzm_input_linear);
            yzmInput = yzmDialog.findViewById(R.id.input_edittxt);
            yzmImage = yzmDialog.findViewById(R.id.input_yzm);
            loginSubmitButton
                    = yzmDialog.findViewById(R.id.login_submit);
            yzmInput.setHint(getString(R.string.gjj_yzm_hint));
            yzmDialog.findViewById(R.id.login_submit).setOnClickListener(this);

            yzmInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            yzmImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The random rn value makes each URI distinct, so the image view fetches a new
                    // image instead of reusing the one it already has.
                    yzmImage.setImageURI(Uri.parse(yzmUrl + "&rn=" + Math.random()));
                }
            });
            yzmImage.setImageURI(Uri.parse(url.toString() + "&rn=" + Math.random()));
            yzmDialog.show();
        } else if (!yzmDialog.isShowing()) {
            yzmInput.setText("");
            yzmImage.setImageURI(Uri.parse(url.toString() + "&rn=" + Math.random()));
            yzmDialog.show();
        }
    }

    final void dismissYzmDialog() {
        if (yzmDialog != null && yzmDialog.isShowing()) {
            yzmDialog.dismiss();
        }
    }

    /**
     * Counts elapsed milliseconds for the progress dialog; the label shows progressCount / 90000 *
     * 100, capped at 99. It is reset to 0 when polling ends, and the poll loop reads that as the
     * signal to stop.
     */
    int progressCount;

    /**
     * Collects the animator sets started by each showProgressDialog call; the dialog's dismiss
     * listener cancels and clears them.
     */
    final List<AnimatorSet> progressAnimators = new ArrayList<>();

    /**
     * Set true by a code-0 home reply; pollRefreshProgress closes the dialog with the success
     * toast only when it is true.
     */
    boolean refreshSucceeded;


    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.gjjProgressDialog);
            progressDialog.setCancelable(true);
            progressDialog.setContentView(R.layout.progress_login_dialog);
            progressAnim = progressDialog.findViewById(R.id.progress_animg);
            progressParent = progressDialog.findViewById(R.id.parent);
            progressAnim1 = progressDialog.findViewById(R.id.progress_animg1);
            progressAnim2 = progressDialog.findViewById(R.id.progress_animg2);
            progressText = progressDialog.findViewById(R.id.progress);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    for (AnimatorSet set : progressAnimators) {
                        set.cancel();
                    }
                    progressAnimators.clear();
                }
            });

        }
        // Half of 200dp in pixels; each image moves up and left by this amount.
        final int offset = AppPrefs.dip2px(this, 200.0F) / 2;

        progressText.setText("0%");
        // The keyframes 0, -offset, -offset reach the corner at mid-cycle and hold it for the
        // second half of each 1000 ms loop, while the scale grows from 1 to 3.
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressAnim, "translationX", 0.0F, -offset, -offset);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(progressAnim, "translationY", 0.0F, -offset, -offset);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(progressAnim, "scaleX", 1.0F, 3.0F);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(progressAnim, "scaleY", 1.0F, 3.0F);

        animator.setDuration(1000L);
        animator1.setDuration(1000L);
        animator2.setDuration(1000L);
        animator3.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, animator1, animator2, animator3);
        animatorSet.start();


        ObjectAnimator animator5 = ObjectAnimator.ofFloat(progressAnim1, "translationX", 0.0F, -offset, -offset);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(progressAnim1, "translationY", 0.0F, -offset, -offset);

        ObjectAnimator animator7 = ObjectAnimator.ofFloat(progressAnim1, "scaleX", 1.0F, 2.5F);

        ObjectAnimator animator8 = ObjectAnimator.ofFloat(progressAnim1, "scaleY", 1.0F, 2.5F);
        animator5.setDuration(1000L);
        animator6.setDuration(1000L);
        animator7.setDuration(1000L);
        animator8.setDuration(1000L);
        animator5.setRepeatCount(ValueAnimator.INFINITE);
        animator6.setRepeatCount(ValueAnimator.INFINITE);
        animator7.setRepeatCount(ValueAnimator.INFINITE);
        animator8.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet1 = new AnimatorSet();
        // The second and third sets start 333 ms and 666 ms later with smaller scales of 2.5 and
        // 2, so the three images pulse a third of a cycle apart.
        animatorSet1.setStartDelay(333L);
        animatorSet1.playTogether(animator5, animator6, animator7, animator8);
        animatorSet1.start();

        ObjectAnimator animator9 = ObjectAnimator.ofFloat(progressAnim2, "translationX", 0.0F, -offset, -offset);
        ObjectAnimator animator10 = ObjectAnimator.ofFloat(progressAnim2, "translationY", 0.0F, -offset, -offset);

        ObjectAnimator animator11 = ObjectAnimator.ofFloat(progressAnim2, "scaleX", 1.0F, 2.0F);

        ObjectAnimator animator12 = ObjectAnimator.ofFloat(progressAnim2, "scaleY", 1.0F, 2.0F);
        animator9.setDuration(1000L);
        animator10.setDuration(1000L);
        animator11.setDuration(1000L);
        animator12.setDuration(1000L);
        animator9.setRepeatCount(ValueAnimator.INFINITE);
        animator10.setRepeatCount(ValueAnimator.INFINITE);
        animator11.setRepeatCount(ValueAnimator.INFINITE);
        animator12.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.setStartDelay(666L);
        animatorSet2.playTogether(animator9, animator10, animator11, animator12);
        animatorSet2.start();
        Collections.addAll(progressAnimators, animatorSet, animatorSet1, animatorSet2);

        progressDialog.show();
        // ING is set after the dialog shows and before polling starts, so the first tick already
        // finds a state.
        refreshState = RefreshState.ING;
        schedulePoll();
    }

    RefreshState refreshState;

    /**
     * Each tick, one second after the previous, adds refreshDelay to progressCount, updates the
     * percent and calls pollRefreshProgress. It reschedules only while the count is above 0 and
     * the dialog is showing, so a reset or a dismissal ends the chain. Example: after three ticks
     * at 1000 the count is 3000 and the label reads 3%.
     */
    final void schedulePoll() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressCount += refreshDelay;
                final String progressStr = Math.min(99, (int) ((float) progressCount / 90000 * 100)) + "%";
                progressText.setText(progressStr);
                pollRefreshProgress();
                if (progressCount > 0 && progressDialog != null && progressDialog.isShowing()) {
                    schedulePoll();
                }
            }
        }, 1000L);
    }

    /**
     * A null state does nothing. ING waits until progressCount reaches 90000, about 90 ticks, then
     * falls through to the shared cleanup. DONE below 90000 multiplies refreshDelay by 10: done at
     * 5000 gives a delay of 10000, the next tick reaches 15000 (16%) and gives 100000, and the
     * next reaches 115000, shows 99% and, with refreshSucceeded, closes the dialog, resets the
     * counters and shows the success toast.
     */
    protected void pollRefreshProgress() {

        if (refreshState == null)
            return;
        switch (refreshState) {
            case ING:
                if (progressCount < 90000)
                    return;
                break;
            case DONE:
                if (progressCount < 90000) {
                    refreshDelay *= 10;
                    return;
                }
                if (refreshSucceeded) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressCount = 0;
                    refreshDelay = 1000;
                    showToast(getString(R.string.gjj_refresh_successs));
                    dismissYzmDialog();
                }
                return;
            case ERROR:
            default:
                break;
        }

        // Cleanup for an ING timeout and for ERROR: close the dialog, clear the view animations
        // and reset both counters; the dismiss listener cancels the animator sets.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressAnim.clearAnimation();
        progressAnim1.clearAnimation();
        progressAnim2.clearAnimation();
        progressCount = 0;
        refreshDelay = 1000;
    }


    /**
     * Receives results from locationClient; an accepted result is stored, stops further scanning
     * and starts the header refresh through the handler.
     */
    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            //Receive Location
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == 61) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

            } else if (location.getLocType() == 161) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == 66) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == 167) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == 63) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == 62) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");

            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());
            // Types 62, 63 and 167 are treated as failures and discarded, leaving currentLocation
            // unchanged and the client still scanning; every other type is accepted.
            if (location.getLocType() == 62 || location.getLocType() == 63 || location.getLocType() == 167) {
                return;
            }

            currentLocation = location;

            // Stopping after the first accepted result means later movement is not tracked;
            // message 0 makes UiHandler call refreshHeader on the main thread.
            locationClient.stop();
            handler.sendEmptyMessage(0);
            AppPrefs.put(FundMainActivity.this, "PARAMS_USER_LOCATED_CITY", currentLocation.getCity());
            // The located city code is stored as "" when the lookup gives nothing, so a code kept
            // from an earlier city is overwritten.
            final String cityCode = CityCodeUtil.getCityCode(currentLocation.getCity());
            if (TextUtils.isEmpty(cityCode))
                AppPrefs.put(FundMainActivity.this, "PARAMS_USER_LOCATED_CITYCODE", "");
            else
                AppPrefs.put(FundMainActivity.this, "PARAMS_USER_LOCATED_CITYCODE", cityCode);
        }
    }

    /**
     * Message 0 refreshes the header, and message 1 carries the agent list for showNearbyAgents;
     * messages are dropped once the weak reference has been cleared.
     */
    class UiHandler extends Handler {

        WeakReference<Context> activityRef;

        public UiHandler(Context ref) {
            activityRef = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    refreshHeader();
                    break;
                case 1:
                    if (msg.obj != null) {
                        final ArrayList<AgentInfo> agentInfos = (ArrayList<AgentInfo>) msg.obj;
                        showNearbyAgents(agentInfos);
                    }
                default:
                    break;
            }

        }
    }

    /**
     * ING is set when the progress dialog opens and DONE by a code-0 home reply;
     * pollRefreshProgress handles ERROR the same way as an ING timeout.
     */
    enum RefreshState {
        ING, DONE, ERROR
    }
}
