/*
 * Pairs a self-made word with its code. Each setter returns this, so
 * setSelfMadeWord(w).setWordPinyin(p) chains on one object.
 */
package com.vivo.ai.ime.pinyinengine.databean;

/**
 * @Description : 自造词实体类(SelfMadeWordInfo)
 */
public class SelfMadeWordInfo {
  /**
   * 自造词
   */
  public String selfMadeWord;
  /**
   * 对应的编码
   */
  public String wordPinyin;

  public SelfMadeWordInfo setSelfMadeWord(String selfMadeWord) {
    this.selfMadeWord = selfMadeWord;
    return this;
  }

  public SelfMadeWordInfo setWordPinyin(String wordPinyin) {
    this.wordPinyin = wordPinyin;
    return this;
  }
}
