package kika;

import android.content.Context;

/** Stand-in for the KIKA engine SDK's wubi model (see KikaModel). */
public class CheckAudioTask extends KikaModel {
    public CheckAudioTask(Context context) {
    }

    @Override
    public int getCoreType() {
        return 8;
    }
}
