/*
 * Contract for the memory-card form fill: setup and status, the encryption flag, syncing and
 * releasing the card data, and the pages that edit them; it holds no behaviour itself.
 */
package m9

import android.content.Context

/** The form filling of the memory cards: the stored cards, their encryption and the pages that edit them. */
interface FormFillService {
    fun init(context: Context)

    fun resetCache()

    /**
     * Context is nullable here, as in isSupportFormFilled and doFormFill, so an implementation has
     * to answer without one.
     */
    fun isSupportImportPhrase(context: Context?): Boolean

    fun isSupportFormFilled(context: Context?): Boolean

    fun isEncrypt(): Boolean

    fun isEnabled(context: Context): Boolean

    fun setDecrypt(isEnable: Boolean)

    fun onRequestDecryptResult(context: Context, requestCode: Int)

    fun setupFormFill(context: Context)

    fun setupFormFillStatus(context: Context, forceLoad: Boolean)

    fun syncVMemoryData(context: Context, forceRemote: Boolean, forceKV: Boolean)

    fun releaseVMemoryData()

    fun checkFormFill(context: Context)

    fun doFormFill(context: Context?, name: String)

    fun jumpToDecryptPage(context: Context, from: Int)

    fun jumpToSharedSetting(context: Context, isActivity: Boolean)

    /**
     * A card is named by person, type, index and id together.
     */
    fun jumpToLocationMemoryItem(context: Context, personId: String, cardType: Int, cardIndex: Int, cardId: String)

    fun jumpToFormFillPage(context: Context)

    fun jumpToImportPage(context: Context)
}
