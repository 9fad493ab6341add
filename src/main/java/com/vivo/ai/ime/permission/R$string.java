/*
 * Int identifiers for the permission package's string resources: permission dialog text, its
 * variants with and without privacy content, screen-read dialog text and upgrade prompt text. The
 * fields are static, and the private constructor keeps the class from being instantiated.
 */
package com.vivo.ai.ime.permission;

public final class R$string {
  public static int agree_online_mode = 0x7f100047;

  public static int blue_ime_title = 0x7f100097;

  public static int disagree_local_mode = 0x7f100233;

  /**
   * Holds the same value as know in the operation package's string class, so both fields name one
   * string resource.
   */
  public static int know = 0x7f10038d;

  public static int new_permission_with_privacy_content = 0x7f10047b;

  public static int permission_dialog_content_first_bold = 0x7f10050e;

  public static int permission_dialog_content_function = 0x7f10050f;

  public static int permission_dialog_content_function_no_privacy = 0x7f100510;

  public static int permission_dialog_content_function_online = 0x7f100511;

  public static int permission_dialog_content_function_online_no_privacy = 0x7f100512;

  public static int permission_dialog_content_live_text = 0x7f100513;

  public static int permission_dialog_content_mode_switch = 0x7f100514;

  public static int permission_dialog_content_mode_switch_no_privacy = 0x7f100515;

  public static int permission_dialog_content_v_writer = 0x7f100516;

  public static int permission_dialog_content_voice_identification_upgrade = 0x7f100517;

  public static int permission_dialog_to_setting_message = 0x7f100518;

  public static int permission_dialog_to_setting_message_os4 = 0x7f100519;

  public static int permission_dialog_to_setting_title = 0x7f10051a;

  public static int permission_request_in_use_title = 0x7f10052a;

  public static int screen_read_dialog_content = 0x7f1005a1;

  public static int screen_read_dialog_content_no_privacy = 0x7f1005a2;

  public static int screen_read_dialog_permission_content = 0x7f1005a3;

  public static int screen_read_dialog_permission_title = 0x7f1005a4;

  public static int screen_read_dialog_title = 0x7f1005a5;

  public static int upgrade_blue_ime_content = 0x7f100758;

  public static int upgrade_blue_ime_title = 0x7f100759;

  /**
   * Private so the class serves only as a namespace for the constants above.
   */
  private R$string() {
  }
}
