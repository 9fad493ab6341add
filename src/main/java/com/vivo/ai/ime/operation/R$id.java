/*
 * Int identifiers for the operation package's view IDs, held as static fields; the private
 * constructor leaves the class as a holder of constants only.
 */
package com.vivo.ai.ime.operation;

public final class R$id {
  public static int blank = 0x7f0900a2;

  public static int common_fragment_container = 0x7f090144;

  public static int common_recyclerview = 0x7f090145;

  public static int common_toolbar = 0x7f090146;

  public static int delete_btn = 0x7f09018d;

  /**
   * This download view ID has a different value from the download string ID; the two are separate
   * resources.
   */
  public static int download = 0x7f0901b8;

  public static int grid_layout = 0x7f090241;

  public static int guide_tips = 0x7f090249;

  public static int lexicon_label = 0x7f090361;

  public static int lexicon_layout = 0x7f090362;

  public static int local_lexicon_desc = 0x7f090386;

  public static int local_lexicon_name = 0x7f090387;

  public static int root_layout = 0x7f090512;

  public static int vNestedScrollView = 0x7f0906f9;

  public static int vScrollLayout = 0x7f0906fa;

  private R$id() {
  }
}
