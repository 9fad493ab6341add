// Stand-in for the maker's event-reporting hook SDK (outside code that can't be had): the program
// calls it to report clicks, preference changes and numbered events. Here it keeps the registered
// handlers and, once opened, writes each event to the log and hands it to the event handlers in
// the order they came, until one takes it (a handler's fault is logged, not passed to the caller).
package com.vivo.ai.ime.vcodeless;

import android.content.Context;
import android.util.Log;
import event.BaseEventHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PluginAgent {
    private static final String TAG = "PluginAgent";
    private static final List<Object> HANDLERS = new ArrayList<>();
    private static boolean open;

    private PluginAgent() {
    }

    public static void init(Context app) {
        Log.d(TAG, "init " + app.getPackageName());
    }

    public static void addVCodeHandler(Object handler) {
        HANDLERS.add(handler);
    }

    public static void addFFPMHandler(Object handler) {
        HANDLERS.add(handler);
    }

    public static void setOpen(boolean value) {
        open = value;
    }

    public static void aop(String className, String event, Object result, Object target) {
        aop(className, event, result, target, null);
    }

    public static void aop(String className, String event, Object seg, Object target, Object args) {
        if (open) {
            Log.d(TAG, className + " " + event + " " + (args instanceof Object[] ? Arrays.toString((Object[]) args) : String.valueOf(args)));
            for (Object handler : HANDLERS.toArray()) {
                try {
                    if (handler instanceof BaseEventHandler && ((BaseEventHandler) handler).handleEvent(className == null ? "" : className,
                            event, seg == null ? null : String.valueOf(seg), target, args instanceof Object[] ? (Object[]) args : null)) {
                        break;
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, className + " " + event, e);
                }
            }
        }
    }

    public static void onClick(Object view) {
        aop("View", "onClick", null, view);
    }

    public static void onPreferenceChange(Object owner, Object preference, Object newValue) {
        aop("Preference", "onPreferenceChange", null, owner, new Object[]{preference, newValue});
    }

    public static void onPreferenceClick(Object owner, Object preference) {
        aop("Preference", "onPreferenceClick", null, owner, new Object[]{preference});
    }
}
