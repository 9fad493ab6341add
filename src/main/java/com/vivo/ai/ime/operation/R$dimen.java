/*
 * Int identifier for the card_radius dimension resource.
 */
package com.vivo.ai.ime.operation;

public final class R$dimen {
  public static int card_radius = 0x7f0700a9;

  private R$dimen() {
  }
}
