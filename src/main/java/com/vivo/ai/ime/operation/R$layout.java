/*
 * Int identifiers for the operation package's layout resources, one per layout name, in a class
 * that cannot be instantiated.
 */
package com.vivo.ai.ime.operation;

public final class R$layout {
  public static int activity_lexicon_main = 0x7f0c0026;

  public static int fragment_lexicon = 0x7f0c008c;

  public static int item_lexicon_download = 0x7f0c00ac;

  public static int item_lexicon_download_button = 0x7f0c00ad;

  public static int item_lexicon_label = 0x7f0c00ae;

  public static int item_local_lexicon = 0x7f0c00af;

  private R$layout() {
  }
}
