/*
 * Int identifiers for the operation package's string resources: accessibility labels, dialog
 * titles and messages, download states and lexicon screen text. The fields are static, and the
 * private constructor prevents instances, so the class only groups constants.
 */
package com.vivo.ai.ime.operation;

public final class R$string {
  public static int accessibility_double_click_select = 0x7f10002b;

  public static int accessibility_double_click_unselect = 0x7f10002c;

  public static int accessibility_edit = 0x7f10002d;

  public static int accessibility_pre_page = 0x7f100031;

  public static int accessibility_selected = 0x7f100033;

  public static int accessibility_unselected = 0x7f100038;

  public static int cancel = 0x7f1000ba;

  public static int delete = 0x7f100149;

  public static int delete_dialog_tips = 0x7f10014a;

  public static int delete_dialog_title = 0x7f10014b;

  /**
   * Has the same name as the download view ID but a different value, so it names a different
   * resource.
   */
  public static int download = 0x7f10024b;

  public static int download_continue = 0x7f10024d;

  public static int download_frequently = 0x7f100254;

  public static int download_limit = 0x7f100257;

  public static int download_limit_tips = 0x7f100258;

  public static int download_warn_msg = 0x7f100260;

  public static int download_warn_title = 0x7f100261;

  public static int downloaded = 0x7f100262;

  public static int downloading = 0x7f100263;

  /**
   * Holds the same value as know in the permission package's string class, so both fields name one
   * string resource.
   */
  public static int know = 0x7f10038d;

  public static int lexicon_desc = 0x7f10039d;

  public static int lexicon_download = 0x7f10039e;

  public static int lexicon_guide_tips = 0x7f10039f;

  public static int lexicon_select_all = 0x7f1003a0;

  public static int lexicon_title_choice = 0x7f1003a3;

  public static int lexicon_unselect_all = 0x7f1003a4;

  public static int local_lexicon = 0x7f1003b1;

  public static int manage_lexicon = 0x7f1003e4;

  public static int multi_delete_msg = 0x7f10044e;

  public static int multi_delete_title = 0x7f10044f;

  public static int multi_download_msg = 0x7f100452;

  public static int multi_download_net_error = 0x7f100453;

  public static int multi_download_server_error = 0x7f100454;

  public static int multi_download_success = 0x7f100455;

  public static int network_error = 0x7f10046f;

  private R$string() {
  }
}
