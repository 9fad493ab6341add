/*
 * Holds one row of soft keys together with the vertical span they cover. SoftKeyboardModel widens
 * mTopF and mBottomF as it adds keys to the row.
 */
package keyboard;

import java.util.ArrayList;

public final class KeyRow {
    public float mBottomF;
    public ArrayList mSoftKeys = new ArrayList<>();
    public float mTopF;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("KeyRow{mSoftKeys=");
        sb.append(this.mSoftKeys);
        sb.append(", mTopF=");
        sb.append(this.mTopF);
        sb.append(", mBottomF=");
        sb.append(this.mBottomF);
        sb.append("}");
        return sb.toString();
    }
}
