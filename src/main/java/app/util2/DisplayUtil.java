package app.util2;

/** dp conversion under the name that part of the callers use (see DisplayUtils). */
public final class DisplayUtil extends DisplayUtils {
    private DisplayUtil() {
    }
}
