/*
 * Installs a language pack zip that holds only its info file. The install must return 0, delete
 * the zip, and make a model available for the pack's id and input method. It also places an
 * unpacked pack whose layout list is invalid and expects the async install to report one error
 * code to the listener.
 */
package com.iflytek.depend.common.language

import org.robolectric.RuntimeEnvironment
import android.content.Context
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class LanguageInstallManagerTest {
    @Test
    fun anInstalledJapanesePackGivesItsModel() {
        val context = RuntimeEnvironment.getApplication() as Context
        val zip = File(context.cacheDir, "japan.zip")
        ZipOutputStream(FileOutputStream(zip)).use {
            it.putNextEntry(ZipEntry("assets/language_info.json"))
            it.write("""{"name":"ja","id":13,"locale":"ja_JP","litsize":2,"dicts":"","layouts":"","des":"Japanese"}""".toByteArray())
            it.closeEntry()
        }
        // Before the install there is no model for id 13.
        assertNull(LanguageInstallManager.getLanguageModel(13, 0))
        // The synchronous install returns 0 on success.
        assertEquals(0, LanguageInstallManager.installLanguageSync(context, zip.path, "japan", "v1"))
        val model = LanguageInstallManager.getLanguageModel(13, LanguageConstants.INPUT_LANG_JAPAN_12)
        assertEquals(134217985, model.method)
        assertEquals("japan.lit", model.rawName)
        // The source zip is deleted after a successful install.
        assertEquals(false, zip.exists())
    }

    /** A pack already in place whose layout list is broken is reported to the listener, once. */
    @Test
    fun aBrokenPackInPlaceIsReportedOnce() {
        val context = RuntimeEnvironment.getApplication() as Context
        // The info file is written straight into the install directory for this name and version,
        // so the pack is already in place without a zip.
        val info = File(LanguageInstallManager.getLanguageInstallDir(context, "korea", "v1"), "assets/language_info.json")
        info.parentFile!!.mkdirs()
        info.writeText("""{"name":"ko","id":12,"locale":"ko_KR","litsize":2,"dicts":"","layouts":"[0]","des":"Korean"}""")
        val results = ArrayList<Int>()
        // The results are read only after idling the main looper, where the listener's report
        // arrives.
        LanguageInstallManager.installLanguageAsync(context, "korea", "v1", null) { code, _ -> results.add(code) }
        shadowOf(Looper.getMainLooper()).idle()
        // A single code shows that the broken pack is reported once, not twice.
        assertEquals(listOf(30001), results)
    }
}
