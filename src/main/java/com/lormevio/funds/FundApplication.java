package com.lormevio.funds;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class FundApplication extends Application {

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
