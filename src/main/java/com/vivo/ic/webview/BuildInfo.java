/*
 * Exposes a fixed version code and name, and a process-wide debug flag that starts false and
 * changes only through setDebug.
 */
package com.vivo.ic.webview;

public class BuildInfo {
  private static boolean sDebug = false;
  private static final int VERSION_CODE = 41300;
  private static final String VERSION_NAME = "4.1.3.0";

  public static int getVersionCode() {
    return VERSION_CODE;
  }

  public static String getVersionName() {
    return VERSION_NAME;
  }

  public static boolean isDebug() {
    return sDebug;
  }

  public static void setDebug(boolean debug) {
    sDebug = debug;
  }
}
