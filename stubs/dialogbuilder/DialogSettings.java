// Stand-in for the widget kit's dialog settings (outside code that can't be had): its debug
// switch, which is off outside the kit's own debug builds.
package dialogbuilder;

public final class DialogSettings {
    public static boolean isDebug = false;

    private DialogSettings() {
    }
}
