// Stand-in for the SVGA animation player library's parser. No SVGA decoder is here, so every
// parse ends in the callback's error.
package com.opensource.svgaplayer;

import android.content.Context;
import java.io.InputStream;

public class SVGAParser {
    /** What a parse ends in: the parsed animation, or an error. */
    public interface ParseCompletion {
        void U(SVGAVideoEntity videoItem);

        void s();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Parses the animation in the stream under the cache key; closes the stream when asked. */
    public void c(InputStream stream, String cacheKey, ParseCompletion callback, boolean closeStream) {
        if (closeStream && stream != null) {
            try {
                stream.close();
            } catch (java.io.IOException ignored) {
            }
        }
        if (callback != null) {
            callback.s();
        }
    }
}
