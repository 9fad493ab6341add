// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.application;

import android.app.Application;

/** A module's application: created when its module is registered, destroyed when unregistered. */
public interface IApplicationLifecycle {
    void onCreate(Application app);

    void onDestroy();
}
