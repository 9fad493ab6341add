/*
 * Holds generated integer resource ids for the app's XML resources, one public static field per
 * resource name, so code can refer to those resources by name. The fields are not final, and the
 * class cannot be instantiated.
 */
package com.vivo.ai.ime.setting;

public final class R$xml {
    public static int about_setting = 2131951616;
    public static int fuzzy_setting = 2131951662;
    public static int handwriting_setting = 2131951664;
    public static int input_setting = 2131951665;
    public static int inputmethod_setting = 2131951666;
    public static int keyboard_setting = 2131951675;
    public static int lexicon_setting = 2131951681;
    public static int multi_keyboard = 2131951686;
    public static int setting = 2131951825;
    public static int shuangpin_setting = 2131951834;
    public static int synchronous_setting = 2131951875;
    public static int upgrade_file_paths = 2131951876;
    public static int v_write_setting = 2131951877;
    public static int vivo_upgrade_file_paths = 2131951879;
    public static int voice_setting = 2131951880;
    public static int wubi_setting = 2131951903;

    /**
     * Private so that the class serves only as a holder of static ids.
     */
    private R$xml() {
    }
}
