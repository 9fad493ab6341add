/*
 * Int identifier for the permission package's text_color color resource.
 */
package com.vivo.ai.ime.permission;

public final class R$color {
  public static int text_color = 0x7f0605f5;

  private R$color() {
  }
}
