/*
 * Only an interface: CoreLoaderHolder fetches its single registered implementation as a service,
 * and callers pair the positive and negative state checks with the load and unload calls for
 * parts, the word manager and the memory model.
 */
package app.voice

import android.content.Context
import com.vivo.ai.ime.engine.bean.SwitchGModelReason

/** The pinyin core's loader: loads and unloads the engine's models and word managers, and tells what is loaded. */
interface PyCoreLoader {
    fun isPartLoaded(): Boolean

    fun initFiles(context: Context?)

    fun load(context: Context)

    fun isLoaded(): Boolean

    fun isNotLoaded(): Boolean

    fun isNotPartLoaded(): Boolean

    fun isWordManagerNotLoaded(): Boolean

    fun isWordManagerLoaded(): Boolean

    fun isWordManagerSpecialRemoved(): Boolean

    fun isUsingBaseGModel(): Boolean

    fun getPyCoreTids(): List<Int>

    fun loadMemoryModel(): Boolean

    fun isMemoryModelLoaded(): Boolean

    fun switchGModelType(useBasic: Boolean, reason: SwitchGModelReason): Boolean

    fun loadParts(): Int

    fun loadWordManager(): Int

    fun unloadParts(): Int

    fun unloadWordManager(): Int

    /**
     * Takes the same form of sources array as loadWordManagerSpecial below, and both answer with a
     * Boolean, unlike the Int results of the part and word-manager loads.
     */
    fun removeWordManagerSpecial(sources: IntArray): Boolean

    fun loadWordManagerSpecial(sources: IntArray): Boolean

    fun processUndoGModelSwitching()
}
