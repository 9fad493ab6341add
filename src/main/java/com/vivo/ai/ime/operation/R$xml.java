/*
 * Int identifier of the network_security_config XML resource.
 */
package com.vivo.ai.ime.operation;

public final class R$xml {
  public static int network_security_config = 0x7f130047;

  private R$xml() {
  }
}
