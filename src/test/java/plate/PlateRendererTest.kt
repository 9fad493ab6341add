package plate

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlateRendererTest {
    @Test
    fun ballsCircleTheirPlacesInTheSchemeColours() {
        val renderer = PlateRenderer(RuntimeEnvironment.getApplication(), 301, 800f)
        renderer.apply(2, false)
        renderer.animator.update(5000)
        for (i in 0 until 8) {
            val start = renderer.points[i]
            val position = renderer.animator.positions[i]
            val dx = position[0] - start.x
            val dy = position[1] - start.y
            // Each ball stays on a circle of a quarter of its radius around its starting place.
            assertEquals(start.radius / 4f, Math.hypot(dx.toDouble(), dy.toDouble()).toFloat(), 0.01f)
            assertEquals(start.radius, position[2], 0f)
            assertTrue(renderer.animator.colors[i].all { it in 0f..1f })
        }
        val scheme = renderer.animator.baseColor.toList()
        renderer.apply(3, false)
        renderer.animator.update(5000)
        assertTrue(scheme != renderer.animator.baseColor.toList())
    }
}
