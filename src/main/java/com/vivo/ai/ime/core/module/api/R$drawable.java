/*
 * Two drawable resource ids kept as static, non-final ints.
 */
package com.vivo.ai.ime.core.module.api;

public final class R$drawable {
    public static int toast_icon = 2131232575;
    public static int transparent = 2131232591;

    private R$drawable() {
    }
}
