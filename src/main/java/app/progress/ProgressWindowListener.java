/*
 * Ties a VProgressBar to window events. Attaching calls l(u, s) on the bar. Detaching logs,
 * unregisters the listener held in the bar's g0 field from its ViewTreeObserver, then calls s().
 */
package app.progress;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.components.progress.VProgressBar;

public final class ProgressWindowListener implements ViewTreeObserver.OnWindowAttachListener {
    public final VProgressBar progressBar;

    public ProgressWindowListener(VProgressBar vProgressBar) {
        this.progressBar = vProgressBar;
    }

    @Override
    public final void onWindowAttached() {
        VLogUtils.d("VProgressbar_6.0.2.1", "onWindowAttached");
        VProgressBar vProgressBar = this.progressBar;
        Context context = vProgressBar.s;
        vProgressBar.l(vProgressBar.u, context);
    }

    @Override
    public final void onWindowDetached() {
        VLogUtils.d("VProgressbar_6.0.2.1", "onWindowDetached");
        VProgressBar vProgressBar = this.progressBar;
        // This removal runs on every detach, so afterwards the g0 listener gets no attach events
        // until it is registered again.
        vProgressBar.getViewTreeObserver().removeOnWindowAttachListener(vProgressBar.g0);
        VLogUtils.d("VProgressbar_6.0.2.1", "closeRepeat");
        vProgressBar.s();
    }
}
