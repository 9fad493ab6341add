/*
 * Int identifiers for the color resources of the operation package, kept as static fields on a
 * class that cannot be instantiated.
 */
package com.vivo.ai.ime.operation;

public final class R$color {
  public static int blueColor = 0x7f060048;

  public static int dbColor = 0x7f0600aa;

  public static int dbtColor = 0x7f0600ab;

  public static int deleteColor = 0x7f0600ae;

  public static int delete_text_selector = 0x7f0600af;

  public static int disabledTextColor = 0x7f0600df;

  public static int fillButtonTextColor = 0x7f060109;

  public static int listMainTextColor = 0x7f060152;

  public static int listSubTextColor = 0x7f060153;

  public static int shadowColor = 0x7f0605ad;

  private R$color() {
  }
}
