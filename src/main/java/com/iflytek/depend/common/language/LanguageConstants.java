/*
 * Holds the two Japanese layout IDs that getLanguageModel matches its stripe argument against.
 */
package com.iflytek.depend.common.language;

/**
 * 常量文件
 *
 */
public class LanguageConstants {

    public static final int INPUT_LANG_JAPAN_26 = 15;// 日语26

    public static final int INPUT_LANG_JAPAN_12 = 14;// 日语12

}
