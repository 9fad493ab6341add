package dialogapi;

/**
 * A dialog of the keyboard that the dialog tracker can show again (after a rotation) and close.
 * Implementations name their calls show or showDialog, and dismiss or dismissDialog: each
 * implements one of each pair, and the other reaches it.
 */
public interface ShowableDialog {
    default void show() {
        showDialog();
    }

    default void showDialog() {
        show();
    }

    default void dismiss() {
        dismissDialog();
    }

    default void dismissDialog() {
        dismiss();
    }

    boolean isShowing();
}
