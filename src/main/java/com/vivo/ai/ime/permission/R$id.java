/*
 * Int identifiers for the permission package's view IDs, as static fields in a class that cannot
 * be instantiated.
 */
package com.vivo.ai.ime.permission;

public final class R$id {
  public static int content_view = 0x7f09016a;

  public static int recycler_view1 = 0x7f0904e9;

  public static int recycler_view2 = 0x7f0904ea;

  public static int text_view = 0x7f090634;

  public static int tv_description = 0x7f0906ac;

  public static int tv_title = 0x7f0906d0;

  public static int upgrade_blue_ime_lottie_view = 0x7f0906f5;

  private R$id() {
  }
}
