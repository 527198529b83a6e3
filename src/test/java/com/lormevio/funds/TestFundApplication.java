/*
 * Robolectric uses this class in place of FundApplication because it bears the Test prefix in the
 * same package.
 */
package com.lormevio.funds;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The app's Application, with the host prepared for Fresco: Robolectric gives no native
 * libraries, so SoLoader runs in test mode and the image pipeline uses Java memory.
 */
public class TestFundApplication extends FundApplication {

    @Override
    public void onCreate() {
        // This is set before super.onCreate, so whatever the parent starts already finds SoLoader
        // in test mode.
        SoLoader.setInTestMode();
        super.onCreate();
    }

    @Override
    protected ImagePipelineConfig imagePipelineConfig() {
        return ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
    }
}
