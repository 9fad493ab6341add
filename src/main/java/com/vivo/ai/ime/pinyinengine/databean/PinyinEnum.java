/*
 * A container for the nested PinyinEditMode enum of five edit kinds.
 */
package com.vivo.ai.ime.pinyinengine.databean;

public class PinyinEnum {
/**
 * @Description : 拼音编辑模式
 */
public enum PinyinEditMode {
  HANZI_DELETE,
  PINYIN_DELETE,
  PINYIN_ADD,
  CODE_DELETE,
  CODE_ADD
}
}
