/*
 * Delegates to DecoderManager.createStringArray with the requested size, so it can be passed
 * wherever an IntFunction array generator is expected.
 */
package decoder;

import com.iflytek.inputmethod.smart.api.DecoderManager;

import java.util.function.IntFunction;

public final class IntDecoderFunction implements IntFunction {
    @Override // java.util.function.IntFunction
    public final Object apply(int size) {
        return DecoderManager.createStringArray(size);
    }
}
