// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** A route request: where to go, with what extras and intent flags. */
public final class RouterRequest {
    public final Context context;
    public final String url;
    public final Bundle bundle;
    public final int[] intentFlags;

    public RouterRequest(Context context, String url, Bundle bundle, int[] intentFlags) {
        this.context = context;
        this.url = url;
        this.bundle = bundle;
        this.intentFlags = intentFlags;
    }

    Intent toIntent(Class<?> target) {
        Intent intent = new Intent(context, target);
        intent.putExtras(bundle);
        for (int flag : intentFlags) {
            intent.addFlags(flag);
        }
        // A request from a context that is no activity (Router.with(), the application) opens
        // the page in a task of its own, as the system requires.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
