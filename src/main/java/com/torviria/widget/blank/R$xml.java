/*
 * Holds one xml resource ID, named resmap_isolate_vblank.
 */
package com.torviria.widget.blank;

/**
 * 资源xml
 */
public final class R$xml {
    private R$xml() {}

    public static int resmap_isolate_vblank = 0x7f1300cf;
}
