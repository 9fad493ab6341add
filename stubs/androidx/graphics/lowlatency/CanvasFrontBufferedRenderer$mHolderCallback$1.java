// Stand-in for androidx.graphics:graphics-core's CanvasFrontBufferedRenderer surface holder
// callback (the library is not served here): the step that ends a redraw someone waits for.
package androidx.graphics.lowlatency;

import java.util.concurrent.CountDownLatch;

public final class CanvasFrontBufferedRenderer$mHolderCallback$1 {

    /** The redraw is done: the waiting caller is released. */
    public static void a(CountDownLatch latch) {
        latch.countDown();
    }
}
