// Stand-in for androidx.graphics:graphics-core's SurfaceControlCompat (the library is not served
// here): the surface control handle and the listener that a committed transaction tells.
package androidx.graphics.surface;

public final class SurfaceControlCompat {

    /** Told once a transaction has been committed. */
    public interface TransactionCommittedListener {
        void onTransactionCommitted();
    }
}
