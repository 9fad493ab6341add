// Stand-in for the input engine vendor's SDK (outside code that can't be had): the decoder's executor
package com.iflytek.inputmethod.smartengine;

import android.content.Context;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import com.iflytek.inputmethod.smart.api.delegate.KeystrokeDelegate;

public class DecoderExecutor implements ExecutorProvider {
    private final Executor executor = Executors.newSingleThreadExecutor();

    public DecoderExecutor(Context context, KeystrokeDelegate delegate) {
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }
}
