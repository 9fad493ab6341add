// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.support;

/** A route that may still be cancelled. */
public interface NavigationDisposable {
    boolean isCanceled();

    void cancel();

    /** Stands for a route that has not started yet; once it has, passes cancel() on to it. */
    final class ProxyNavigationDisposableImpl implements NavigationDisposable {
        private boolean canceled;
        private NavigationDisposable target;

        public synchronized void setProxy(NavigationDisposable target) {
            this.target = target;
            if (canceled && target != null) {
                target.cancel();
            }
        }

        @Override
        public synchronized boolean isCanceled() {
            return canceled;
        }

        @Override
        public synchronized void cancel() {
            canceled = true;
            if (target != null) {
                target.cancel();
            }
        }
    }
}
