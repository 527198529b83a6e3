/*
 * Starts the fund service, pauses frames and grants location in its constructor. launch and locate
 * then drive the app, and each ends in settle, which steps the main looper and real time together
 * until no request is in flight and the service's request list has stopped growing. finish and
 * close are safe to repeat, so both the tests and their teardown can call them.
 */
package com.lormevio.funds;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.utils.AppPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stub.fundservice.FundService;

/**
 * Plays Android for the app under Robolectric: the user's grants and sign-in, the device's
 * location, the launch, and the main looper run until the fund service's answers are in.
 */
final class Host {

    /**
     * The clock step for each looper run; settle also sleeps this long in real time.
     */
    private static final Duration FRAME = Duration.ofMillis(20);

    final FundService service;
    /**
     * Set by launch, or directly by a test that builds its own activity, so that finish and close
     * can destroy it.
     */
    ActivityController<FundMainActivity> controller;

    Host(String accessToken) throws Exception {
        service = FundService.start();
        // Frames come with the clock, as on a device: an endless animation then lets the looper idle.
        ShadowChoreographer.setPaused(true);
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only a non-empty token is stored; otherwise AppPrefs.get reads "" for it.
        if (!accessToken.isEmpty()) {
            AppPrefs.put(app, "accessToken", accessToken);
        }
    }

    /** Launches the home screen, after closing the one launched before. */
    FundMainActivity launch() {
        // Destroying the previous activity first means only the new instance reacts to broadcasts
        // and bus events.
        finish();
        controller = Robolectric.buildActivity(FundMainActivity.class).setup();
        // One 20 ms frame lets work posted during setup run before the window is made visible.
        shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        // The window is shown to the user, so that the drawees in it fetch their images.
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        settle();
        return controller.get();
    }

    /** The device reports a fix at the position, which the geocoder places in the city. */
    void locate(double latitude, double longitude, String city) {
        final Context app = RuntimeEnvironment.getApplication();
        final Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setAddressLine(0, city);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        // The address is set before the fix is simulated, so any geocoding the fix triggers
        // already sees this city.
        DeviceGeocoder.addresses = Collections.singletonList(address);
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        settle();
    }

    /** Runs the main looper, its clock in step, until the app's requests are answered and the fund service is quiet. */
    void settle() {
        // -1 matches no count, so the first round is never quiet.
        int seen = -1;
        // The loop ends after 15 quiet rounds in a row, or after 1000 rounds without failing. From
        // the start, round 0 sets seen and rounds 1 to 15 can be quiet, so it runs at least 16
        // rounds, with at least 320 ms of real sleep.
        for (int quiet = 0, round = 0; quiet < 15 && round < 1000; round++) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // A dialog is shown to the user too, so that a drawee in it fetches its image.
                if (dialog.isShowing() && dialog.getWindow().getDecorView().getViewRootImpl() != null) {
                    dialog.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            final int requests = service.requests.size();
            // This matches the thread name HttpClient.sendRequest gives each request;
            // getAllStackTraces lists only live threads.
            final boolean sending = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("HttpClient"));
            // A quiet round has no new request since the last round, no request thread alive and
            // nothing due on the main looper; anything else resets the run to 0.
            quiet = requests == seen && !sending && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            seen = requests;
            try {
                // Real time lets worker threads and the service progress, since idleFor moves only
                // the looper clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt is wrapped because settle declares no checked exception.
                throw new IllegalStateException(e);
            }
        }
    }

    int requests(String path) {
        return Collections.frequency(service.requests, path);
    }

    void finish() {
        // An activity already destroyed is skipped, so close after an explicit finish is harmless.
        if (controller != null && !controller.get().isDestroyed()) {
            // The calls follow the lifecycle order, so onDestroy runs and unregisters the screen
            // from the bus.
            controller.pause().stop().destroy();
        }
    }

    void close() {
        finish();
        service.stop();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each visible text of the activity and of the dialogs showing over it, in order. */
    static List<String> visibleTexts(Activity activity) {
        final List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            final TextView textView = (TextView) view;
            // An empty text falls back to the hint, so empty fields that have hints are listed
            // too.
            final CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, which makes the list depth-first in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
