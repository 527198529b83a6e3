/*
 * Runs once per process before any screen. It initializes Fresco, which drawee views such as the
 * head photo need before they are inflated, and it owns the single bus that every screen shares.
 */
package com.lormevio.funds;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.squareup.otto.Bus;

public class FundApplication extends Application {

    /** The app's event bus: the screens register on it (BaseActivity) and events are posted on it. */
    public static final Bus EVENT_BUS = new Bus();

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this, imagePipelineConfig());
    }

    /**
     * The image pipeline's configuration; null takes Fresco's default.
     */
    protected ImagePipelineConfig imagePipelineConfig() {
        return null;
    }
}
