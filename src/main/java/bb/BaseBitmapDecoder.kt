package bb

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Base of the bitmap decoders: each decodes a bitmap from one kind of source (bytes, a file). */
abstract class BaseBitmapDecoder(@JvmField val type: Int) {
    abstract fun decode(key: Any, options: BitmapFactory.Options?): Bitmap?
}
