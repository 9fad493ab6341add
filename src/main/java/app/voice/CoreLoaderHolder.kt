package app.voice

import com.xiaojinzi.component.impl.service.ServiceManager

/**
 * The core loader that the program registers as a PyCoreLoader service, looked up on first use.
 * The callers know it under several names; all are the one loader.
 */
object CoreLoaderHolder {
    @JvmStatic
    val instance: PyCoreLoader by lazy { ServiceManager.get(PyCoreLoader::class.java)!! }

    @JvmStatic
    val CORE_LOADER: PyCoreLoader get() = instance

    @JvmStatic
    val coreLoader: PyCoreLoader get() = instance

    @JvmStatic
    val loader: PyCoreLoader get() = instance
}
