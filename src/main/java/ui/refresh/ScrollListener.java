/*
 * Scroll listener bound to one NestedScrollRefreshLoadMoreLayout. On each scroll change it reads
 * the layout class's static field p and checks that the stored layout is non-null; it does nothing
 * with the scroll offsets.
 */
package ui.refresh;

import android.view.View;

import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import java.util.Objects;

public final class ScrollListener implements View.OnScrollChangeListener {

    public final NestedScrollRefreshLoadMoreLayout layout;

    public ScrollListener(NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout) {
        this.layout = nestedScrollRefreshLoadMoreLayout;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout = this.layout;
        int value = NestedScrollRefreshLoadMoreLayout.p;
        // Throws NullPointerException when the listener was built with a null layout.
        Objects.requireNonNull(nestedScrollRefreshLoadMoreLayout);
    }
}
