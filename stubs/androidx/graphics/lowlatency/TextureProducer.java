// Stand-in for androidx.graphics:graphics-core's TextureProducer (the library is not served here):
// only its posted release step, which releases the producer and then calls the callback.
package androidx.graphics.lowlatency;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TextureProducer {

    private boolean released;

    public boolean isReleased() {
        return released;
    }

    public static void b(TextureProducer producer, Function0<Unit> callback) {
        if (producer != null) {
            producer.released = true;
        }
        if (callback != null) {
            callback.invoke();
        }
    }
}
