package ad;

import util.LogUtil;

/** Builds and logs the engine models' "label value, label value" messages. */
public class FormatHelper {

    public static String buildMessage(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static void appendAndLog(String message, int value, String tag) {
        LogUtil.log(tag, message + value);
    }
}
