package kika;

import android.content.Context;

/** Stand-in for the KIKA engine SDK's handwriting model (see KikaModel). */
public class KikaHandWriteModel extends KikaModel {
    private final int mode;

    public KikaHandWriteModel(Context context, int mode) {
        this.mode = mode;
    }

    @Override
    public int getCoreType() {
        return mode == 1 ? 2 : 6;
    }
}
