/*
 * Int identifiers for the operation package's drawable resources, one field per name.
 */
package com.vivo.ai.ime.operation;

public final class R$drawable {
  public static int bg_button_shap = 0x7f08022c;

  public static int ic_symbol_delete = 0x7f080493;

  public static int ic_symbol_delete_p = 0x7f080494;

  public static int sel_custom_symbol_delete = 0x7f0806a6;

  private R$drawable() {
  }
}
