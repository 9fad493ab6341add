/*
 * Reads the preset skins from the app assets and expects ids 200 and 201 in that order.
 */
package com.vivo.ai.ime.setting.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MechanicalSkinHelperTest {
    @Test
    fun thePresetSkinsComeFromTheAssetsWithTheirPreviews() {
        val context = RuntimeEnvironment.getApplication()
        val skins = MechanicalSkinHelper().getSkinInfoFromAssets(context)
        assertEquals(listOf(200, 201), skins.map { it.id })
        for (skin in skins) {
            // Preview paths are asset URLs, so the asset prefix is stripped first;
            // AssetManager.open throws if the preview file is missing.
            context.assets.open(skin.previewUrl.removePrefix("file:///android_asset/")).close()
        }
    }
}
