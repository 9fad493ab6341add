package app.util2;

/** The view helpers under the name that part of the callers use (see ViewUtils). */
public final class ViewUtil extends ViewUtils {
    private ViewUtil() {
    }
}
