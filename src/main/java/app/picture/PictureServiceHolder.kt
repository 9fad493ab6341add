/*
 * Looks up the PictureService implementation once, when this object first initialises; !! throws
 * if none is registered.
 */
package app.picture

import com.xiaojinzi.component.impl.service.ServiceManager

object PictureServiceHolder {
    @JvmField
    val pictureService: PictureService = ServiceManager.get(PictureService::class.java)!!
}
