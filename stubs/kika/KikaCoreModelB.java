package kika;

import android.content.Context;

/** Stand-in for the KIKA engine SDK's 9-key pinyin model (see KikaModel). */
public class KikaCoreModelB extends KikaModel {
    public KikaCoreModelB(Context context) {
    }

    @Override
    public int getCoreType() {
        return 1;
    }
}
