/*
 * Carries one engine candidate word with its pinyin, input code, path pieces, span and source.
 * getHanzi picks the traditional or plain form.
 */
package com.vivo.ai.ime.pinyinengine.databean;

import com.vivo.ai.ime.setting.SettingCache;

import java.util.Arrays;

/**
 * @Description :  候选区实体类(HanziCandidate)
 */
public class HanziCandidate {
  // 拼音
  public String mPinyin;
  // 输入编码
  public String mInputCode;
  // 拆词信息
  public String[] mPathInfo;
  // 词
  public String mHanzi;

  /**
   * 繁体词
   */
  private String mTraditionalHanzi;
  // 起始位置
  public int mStart;
  // 结束位置
  public int mEnd;

  /**
   * Stays null until getHanzi first reads traditionalInput. After that the value is fixed for this
   * object, even if the setting changes.
   */
  private Boolean isTraditional = null;
  // 候选词来源
  public int mSource;

  /**
   * 展示词，开启繁体输入时返回繁体词
   */
  public String getHanzi() {
    if (isTraditional == null) {
      isTraditional = SettingCache.INSTANCE.getBooleanValue("traditionalInput");
    }
    if (isTraditional) {
      return mTraditionalHanzi;
    }
    return mHanzi;
  }

  /**
   * 熟悉词
   */
  public String getFamiliarHanzi() {
    return mHanzi;
  }

  /**
   * 获取繁体词
   */
  public String getTraditionalHanzi() {
    return mTraditionalHanzi;
  }

  /**
   * Uses getHanzi, so printing a candidate may read the setting and shows the traditional form
   * when it is on.
   */
  @Override
  public String toString() {
    return "{" +
        "mHanzi='" + getHanzi() + '\'' +
        ", mInputCode='" + mInputCode + '\'' +
        ", mStart=" + mStart +
        ", mEnd=" + mEnd +
        ", mSource=" + mSource +
        ", mPathInfo=" + Arrays.toString(mPathInfo) +
        '}';
  }

}
