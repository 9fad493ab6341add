/*
 * Holds two string resource ids as static ints; the constructor is private.
 */
package com.vivo.ai.ime.core;

public final class R$string {
    public static int accessibility_desc_btn_click = 2131755048;
    public static int text_max_input_pinyin_number = 2131756771;

    private R$string() {
    }
}
