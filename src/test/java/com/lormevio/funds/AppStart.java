/*
 * Runs as a JUnit test under Robolectric but serves as the app's entry point. Its properties come
 * from System.getProperty, so they are set with -D on the test JVM. The host is closed in finally
 * even if a property fails to parse.
 */
package com.lormevio.funds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app in its host as Android would, with the fund-service stand-in,
 * and prints what the home screen shows. Properties: token (the signed-in user's accessToken,
 * none by default), lat, lng, city (the device's location fix).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The default "" makes Host store no accessToken.
        final Host host = new Host(System.getProperty("token", ""));
        try {
            final FundMainActivity activity = host.launch();
            // Locating after the launch means the fix reaches a screen that is already up.
            host.locate(Double.parseDouble(System.getProperty("lat", "39.9288")),
                    Double.parseDouble(System.getProperty("lng", "116.3889")),
                    System.getProperty("city", "北京市"));
            System.out.println("== FundMainActivity shows ==");
            for (String text : Host.visibleTexts(activity)) {
                System.out.println(text);
            }
        } finally {
            host.close();
        }
    }
}
