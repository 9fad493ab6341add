package kika;

import android.content.Context;

/** Stand-in for the KIKA engine SDK's 26-key pinyin model (see KikaModel). */
public class KikaCoreModelA extends KikaModel {
    public KikaCoreModelA(Context context) {
    }

    @Override
    public int getCoreType() {
        return 0;
    }
}
