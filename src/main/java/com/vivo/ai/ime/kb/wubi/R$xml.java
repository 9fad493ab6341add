/*
 * Static int resource identifiers for the wubi keyboard's XML resources, one per screen variant.
 */
package com.vivo.ai.ime.kb.wubi;

/**
 * Entries with the pad_ prefix are a separate group with their own float, land, normal and split
 * variants, while the rest cover fold and new_fold as well.
 */
public final class R$xml {
    public static int pad_wubi_26_float = 2131951776;
    public static int pad_wubi_26_land = 2131951777;
    public static int pad_wubi_26_land_split = 2131951778;
    public static int pad_wubi_26_normal = 2131951779;
    public static int pad_wubi_26_split = 2131951780;
    public static int wubi_26_float = 2131951895;
    public static int wubi_26_fold = 2131951896;
    public static int wubi_26_fold_split = 2131951897;
    public static int wubi_26_land = 2131951898;
    public static int wubi_26_land_split = 2131951899;
    public static int wubi_26_new_fold = 2131951900;
    public static int wubi_26_new_fold_split = 2131951901;
    public static int wubi_26_normal = 2131951902;

    private R$xml() {
    }
}
