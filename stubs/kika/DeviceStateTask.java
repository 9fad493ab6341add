package kika;

import android.content.Context;

/** Stand-in for the KIKA engine SDK's double-pinyin model (see KikaModel). */
public class DeviceStateTask extends KikaModel {
    public DeviceStateTask(Context context) {
    }

    @Override
    public int getCoreType() {
        return 9;
    }
}
