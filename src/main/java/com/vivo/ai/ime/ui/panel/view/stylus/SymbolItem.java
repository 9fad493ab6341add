/*
 * Data for one symbol cell: icon, symbol text and badge flag.
 */
package com.vivo.ai.ime.ui.panel.view.stylus;

public final class SymbolItem {
  public int iconRes;    // 图标资源ID
  public String symbol;  // 符号内容
  public boolean descVisible; // 控制描述图标是否显示

  public final String getSymbol() {
    return symbol;
  }
}
