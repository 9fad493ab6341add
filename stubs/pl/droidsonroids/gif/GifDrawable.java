// Stand-in for android-gif-drawable's GifDrawable (Maven Central serves it, but only with its
// Android-only native decoder, which does not load on this JVM host): the GIF's first frame, read
// by BitmapFactory and shown still; its loop count, speed and animation listeners are kept.
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GifDrawable extends BitmapDrawable {
    /** The current frame. */
    public final Bitmap f;
    /** The animation listeners. */
    public final ConcurrentLinkedQueue<AnimationListener> h = new ConcurrentLinkedQueue<>();
    private int loopCount;
    private float speed = 1f;

    public GifDrawable(byte[] bytes) throws IOException {
        this(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    public GifDrawable(ContentResolver resolver, Uri uri) throws IOException {
        this(read(resolver, uri));
    }

    private GifDrawable(Bitmap frame) throws IOException {
        super(check(frame));
        f = frame;
    }

    private static Bitmap check(Bitmap frame) throws IOException {
        if (frame == null) throw new IOException("not a GIF image");
        return frame;
    }

    private static Bitmap read(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        }
    }

    /** Sets the loop count (0: without end). */
    public void d(int loopCount) {
        this.loopCount = loopCount;
    }

    /** Sets the playback speed. */
    public void e(float speed) {
        this.speed = speed;
    }

    /** Stops the playback; the first frame is shown still, so nothing runs. */
    public void stop() {
    }
}
