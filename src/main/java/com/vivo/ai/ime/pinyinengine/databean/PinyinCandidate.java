/*
 * Holds one engine pinyin candidate with its raw digit keys and span. toString prints it in square
 * brackets with all four fields.
 */
package com.vivo.ai.ime.pinyinengine.databean;

/**
 * @Description :  拼音层拼音时的候选拼音实体类(PinyinCandidate)
 */
public class PinyinCandidate {
  /**
   * 候选拼音
   */
  public String mPinyin;
  /**
   * 候选拼音原始输入数字按键值
   */
  public String mDigit;
  /**
   * 起始位置
   */
  public int mStart;
  /**
   * 结束位置
   */
  public int mEnd;

  @Override
  public String toString() {
    return "[" +
        "mPinyin='" + mPinyin + '\'' +
        ", mDigit='" + mDigit + '\'' +
        ", mStart=" + mStart +
        ", mEnd=" + mEnd +
        ']';
  }
}
