package com.torteren.secondmoveliveproject;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Starts the libraries whose providers aren't merged here: utilcodex and Fresco (Java memory and
 * transcoder, no native code).
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any request: BaseRequest reads the token through Utils.getApp().
        Utils.init(this);
        // Each setting keeps Fresco off native code: buffer memory, Java transcoding, native code
        // disabled.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config, null, false);
    }
}
