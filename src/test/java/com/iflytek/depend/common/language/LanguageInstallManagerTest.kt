package com.iflytek.depend.common.language

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        assertNull(LanguageInstallManager.getLanguageModel(13, 0))
        assertEquals(0, LanguageInstallManager.installLanguageSync(context, zip.path, "japan", "v1"))
        val model = LanguageInstallManager.getLanguageModel(13, LanguageConstants.INPUT_LANG_JAPAN_12)
        assertEquals(134217985, model.method)
        assertEquals("japan.lit", model.rawName)
        assertEquals(false, zip.exists())
    }
}
