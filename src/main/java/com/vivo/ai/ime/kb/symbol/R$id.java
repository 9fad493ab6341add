/*
 * Static int resource identifiers for views in the symbol keyboard's layouts, such as its buttons,
 * dividers, tab layout and view pager.
 */
package com.vivo.ai.ime.kb.symbol;

/**
 * The fields are public, static and not final, so any code can reassign them at runtime.
 */
public final class R$id {
    public static int bottomLayout = 2131296431;
    public static int btn_delete = 2131296466;
    public static int btn_lock = 2131296471;
    public static int btn_next_page = 2131296473;
    public static int btn_previous_page = 2131296475;
    public static int cand_control = 2131296506;
    public static int divider_bottom = 2131296691;
    public static int divider_right = 2131296692;
    public static int keyboard_layout = 2131297051;
    public static int nestedScrollLayout = 2131297278;
    public static int return_btn = 2131297533;
    public static int symbol_keyboard_layout = 2131297772;
    public static int tablayout_symbol = 2131297782;
    public static int top_layout = 2131297904;
    public static int tv_mark = 2131297978;
    public static int tv_name = 2131297983;
    public static int view_pager = 2131298060;

    private R$id() {
    }
}
