// Stand-in for androidx.graphics:graphics-core's committed-listener step of
// SurfaceControlWrapper.Transaction (the library is not served here).
package androidx.graphics.surface;

public final class SurfaceControlWrapper$Transaction$addTransactionCommittedListener$1 {

    /** The transaction was committed: its listener is told. */
    public static void a(SurfaceControlCompat.TransactionCommittedListener listener) {
        listener.onTransactionCommitted();
    }
}
