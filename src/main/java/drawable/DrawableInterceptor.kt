package drawable

import android.graphics.drawable.Drawable

/** Asked before a drawable is used; true means the interceptor handled it. */
interface DrawableInterceptor {
    fun intercept(drawable: Drawable): Boolean
}
