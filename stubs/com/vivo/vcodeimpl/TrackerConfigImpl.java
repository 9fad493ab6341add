// Stand-in for the reporting SDK's configuration holder (the maker's SDK can't be had): the
// application context that TrackerConfig.init handed in.
package com.vivo.vcodeimpl;

import android.content.Context;
import com.vivo.vcode.TrackerConfig;

public final class TrackerConfigImpl {
    private static final TrackerConfigImpl INSTANCE = new TrackerConfigImpl();

    private TrackerConfigImpl() {
    }

    public static TrackerConfigImpl getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return TrackerConfig.getContext();
    }
}
