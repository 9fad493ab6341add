/*
 * Checks that dominantColor picks the most frequent colour. On a 10x10 image, 97 pixels are
 * blue-grey and 3 pixels on the top row are red, so blue-grey wins.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SkinColorAnalyzerTest {
    @Test
    fun theColourThatCoversMostOfTheImageWins() {
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.rgb(0x33, 0x66, 0x99))
        for (x in 0 until 3) bitmap.setPixel(x, 0, Color.RED)

        assertEquals(Color.rgb(0x33, 0x66, 0x99), SkinColorAnalyzer.dominantColor(bitmap))
    }
}
