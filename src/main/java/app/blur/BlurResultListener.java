/*
 * Callback that reports whether a blur attempt succeeded, as a single boolean.
 */
package app.blur;

public interface BlurResultListener {
    void isBlurSuccess(boolean isSuccess);
}
