package scroll;

import android.view.View;

/**
 * Callbacks of a nested scroll layout: the scroll itself, the overscroll of a fling, an
 * interrupted scroll, and the offset by which the content is pulled.
 */
public interface NestedScrollCallback {
    void OnFlingOverScrollStart();

    void OnFlingOverScrollEnd();

    void OnUserInterruptScroll();

    void OnScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    void OnTransContent(float offset);
}
