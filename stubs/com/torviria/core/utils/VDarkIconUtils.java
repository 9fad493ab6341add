// Stand-in for the system UI kit's dark-icon utilities (a library of the device maker that no
// registry serves): only its posted step, which hands the view to the waiting consumer.
package com.torviria.core.utils;

import android.view.View;

import java.util.function.Consumer;

public final class VDarkIconUtils {
    private VDarkIconUtils() {
    }

    @SuppressWarnings("unchecked")
    public static void b(Consumer<?> consumer, View view) {
        if (consumer != null) {
            ((Consumer<View>) consumer).accept(view);
        }
    }
}
