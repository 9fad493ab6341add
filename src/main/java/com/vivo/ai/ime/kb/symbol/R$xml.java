/*
 * Static int resource identifiers for the symbol keyboard's XML resources, one per input mode and
 * screen variant.
 */
package com.vivo.ai.ime.kb.symbol;

/**
 * Names follow a pattern: an en or py prefix, then the screen variant (float, fold, land,
 * new_fold, normal), with optional split and japan suffixes. Only py entries have japan forms, and
 * every py variant has both a plain and a japan entry. The private constructor prevents instances.
 */
public final class R$xml {
    public static int symbol_en_26_float = 2131951851;
    public static int symbol_en_26_fold = 2131951852;
    public static int symbol_en_26_fold_split = 2131951853;
    public static int symbol_en_26_land = 2131951854;
    public static int symbol_en_26_land_split = 2131951855;
    public static int symbol_en_26_new_fold = 2131951856;
    public static int symbol_en_26_new_fold_split = 2131951857;
    public static int symbol_en_26_normal = 2131951858;
    public static int symbol_py_26_float = 2131951859;
    public static int symbol_py_26_float_japan = 2131951860;
    public static int symbol_py_26_fold = 2131951861;
    public static int symbol_py_26_fold_japan = 2131951862;
    public static int symbol_py_26_fold_split = 2131951863;
    public static int symbol_py_26_fold_split_japan = 2131951864;
    public static int symbol_py_26_land = 2131951865;
    public static int symbol_py_26_land_japan = 2131951866;
    public static int symbol_py_26_land_split = 2131951867;
    public static int symbol_py_26_land_split_japan = 2131951868;
    public static int symbol_py_26_new_fold = 2131951869;
    public static int symbol_py_26_new_fold_japan = 2131951870;
    public static int symbol_py_26_new_fold_split = 2131951871;
    public static int symbol_py_26_new_fold_split_japan = 2131951872;
    public static int symbol_py_26_normal = 2131951873;
    public static int symbol_py_26_normal_japan = 2131951874;

    private R$xml() {
    }
}
