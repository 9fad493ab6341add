/*
 * Int identifiers for the permission package's layout resources, held in a class that cannot be
 * instantiated.
 */
package com.vivo.ai.ime.permission;

public final class R$layout {
  public static int permission_dialog_explain_item = 0x7f0c017b;

  public static int permission_dialog_explain_layout = 0x7f0c017c;

  public static int screen_read_permission_dialog = 0x7f0c0199;

  public static int upgrade_blue_ime_content = 0x7f0c01cc;

  private R$layout() {
  }
}
