package app.util2;

/** The view layout helpers under the name that part of the callers use (see ViewUtils). */
public final class ViewLayoutUtils extends ViewUtils {
    private ViewLayoutUtils() {
    }
}
