package cyvito;

/**
 * The touch bar's gesture state: whether a gesture is still pending, in which case the current
 * cursor process is to be finished.
 */
public final class CyviToState {
    public boolean isPending;
}
