// Stand-in for the maker's widget kit's global dialog flag (outside code that can't be had): whether
// the kit's dialogs use their default style. Never set on this host.
package dialogs;

public final class DialogDefaults {
    public static boolean enabled = false;
    /** The same flag, under the name that some callers read it by. */
    public static boolean isEnabled = false;

    private DialogDefaults() {
    }
}
