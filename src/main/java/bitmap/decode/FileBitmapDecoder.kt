/*
 * Decodes a bitmap from a file whose path is passed as the key, through one shared instance.
 */
package bitmap.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import bb.BaseBitmapDecoder

/*
    通过文件获取bitmap
 */
class FileBitmapDecoder : BaseBitmapDecoder(0) {
    override fun decode(key: Any, options: BitmapFactory.Options?): Bitmap? {
        // A non-String key throws ClassCastException.
        return BitmapFactory.decodeFile(key as String, options)
    }

    companion object {
        @JvmField
        val INSTANCE = FileBitmapDecoder()
    }
}
