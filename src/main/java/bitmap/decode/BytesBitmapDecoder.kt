/*
 * Decodes a bitmap from the whole of an in-memory byte array with optional decode options, through
 * one shared instance.
 */
package bitmap.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import bb.BaseBitmapDecoder

class BytesBitmapDecoder : BaseBitmapDecoder(0) {
    override fun decode(bytes: Any, options: BitmapFactory.Options?): Bitmap? {
        // The key must be a ByteArray; any other type throws ClassCastException.
        val array: ByteArray = bytes as ByteArray
        return BitmapFactory.decodeByteArray(array, 0, array.size, options)
    }

    companion object {
        @JvmField
        val INSTANCE: BytesBitmapDecoder = BytesBitmapDecoder()
    }
}
