/*
 * Adds to DimenUtils a dp conversion that keeps the float, so 3 dp at density 1.5 gives 4.5.
 */
package app.util2;

import android.content.Context;
import android.util.TypedValue;

import dimen.DimenUtils;

/** dp conversion (see DimenUtils), also unrounded. */
public class DisplayUtils extends DimenUtils {
    protected DisplayUtils() {
    }

    public static float dpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
