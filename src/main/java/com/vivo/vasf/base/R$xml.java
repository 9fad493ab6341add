/*
 * Holds five xml resource identifiers as public static int fields, consecutive from 2131951846 to
 * 2131951850, in a final class with a private constructor.
 */
package com.vivo.vasf.base;

public final class R$xml {
    public static int standalone_badge = 2131951846;
    public static int standalone_badge_gravity_bottom_end = 2131951847;
    public static int standalone_badge_gravity_bottom_start = 2131951848;
    public static int standalone_badge_gravity_top_start = 2131951849;
    public static int standalone_badge_offset = 2131951850;

    private R$xml() {
    }
}
