// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.application;

/** A module: its host name, priority and application lifecycle. */
public interface IModuleLifecycle extends IApplicationLifecycle {
    String getHost();

    int getPriority();
}
