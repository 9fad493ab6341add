/*
 * getInstance builds a new holder on each call and copies AppContextHolder's current instance into
 * the final field.
 */
package app.util2;

import android.content.Context;

import appcontext.AppContextHolder;

/** Hands out the application context. */
final class ContextProvider {
    final Context context;

    private ContextProvider(Context context) {
        this.context = context;
    }

    static ContextProvider getInstance() {
        return new ContextProvider(AppContextHolder.instance);
    }
}
