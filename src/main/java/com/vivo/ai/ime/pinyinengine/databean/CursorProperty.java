/*
 * Plain holder for three cursor ints with getters and setters. toString prints them on one line,
 * such as (cursorModel=1, cursorOffset=3, afterCursorSize=0).
 */
package com.vivo.ai.ime.pinyinengine.databean;

import androidx.annotation.NonNull;

/**
 * @Description : 预编辑区光标属性类(CursorProperty)
 */
public class CursorProperty {
  /**
   * 光标偏移
   */
  private int mCursorOffset;
  /**
   * 光标模式
   */
  private int mCursorModel;
  /**
   * 光标后面编辑区大小
   */
  private int mAfterCursorSize;

  public int getAfterCursorSize() {
    return mAfterCursorSize;
  }

  public int getCursorModel() {
    return mCursorModel;
  }

  public int getCursorOffset() {
    return mCursorOffset;
  }

  public void setAfterCursorSize(int afterCursorSize) {
    this.mAfterCursorSize = afterCursorSize;
  }

  public void setCursorModel(int cursorModel) {
    mCursorModel = cursorModel;
  }

  public void setCursorOffset(int cursorOffset) {
    mCursorOffset = cursorOffset;
  }

  /**
   * The text puts the model first and the offset second, not the order in which the fields are
   * declared.
   */
  @NonNull
  @Override
  public String toString() {
    return "(" +
        "cursorModel=" + mCursorModel +
        ", cursorOffset=" + mCursorOffset +
        ", afterCursorSize=" + mAfterCursorSize +
        ')';
  }
}
