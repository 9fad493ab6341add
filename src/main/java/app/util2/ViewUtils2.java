package app.util2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/** View helpers that take the size first (see ViewUtils), and placing a view at a point. */
public final class ViewUtils2 extends ViewUtils {
    private ViewUtils2() {
    }

    public static void setViewHeight(int height, View view) {
        setSize(view, null, height);
    }

    public static void setViewWidth(int width, View view) {
        setSize(view, width, null);
    }

    public static void updateWidth(int width, View view) {
        setSize(view, width, null);
    }

    /** Relative-layout parameters for the view, from the ones it has (or wrap content). */
    public static ViewGroup.LayoutParams createLayoutParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            return lp;
        }
        return lp == null
                ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RelativeLayout.LayoutParams(lp);
    }

    /** Places the view at x, y of its relative layout with the given size. */
    public static void placeViewAt(View view, int x, int y, int width, int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) createLayoutParams(view);
        lp.leftMargin = x;
        lp.topMargin = y;
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void layoutAt(View view, int x, int y, int width, int height) {
        placeViewAt(view, x, y, width, height);
    }
}
