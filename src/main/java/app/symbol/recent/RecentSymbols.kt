/*
 * Reads the recently used symbols from the sync store as JSON and checks them against a built-in
 * list of 36 default symbols, falling back to that list when the check fails.
 */
package app.symbol.recent

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.ai.ime.symbol.dataParse.SymbolModel
import app.sync.SyncManager
import java.lang.reflect.Type

object RecentSymbols {
    private const val KEY_RECENT_SYMBOLS = "recent_symbol_max"

    @JvmField
    val defaultSymbols: Lazy<ArrayList<SymbolModel>> = lazy {
        arrayListOf(
            SymbolModel("，", false),
            SymbolModel("。", false),
            SymbolModel("、", false),
            SymbolModel("：", false),
            SymbolModel("“", false),
            SymbolModel("”", false),
            SymbolModel(".", true),
            SymbolModel("！", false),
            SymbolModel("-", true),
            SymbolModel("？", false),
            SymbolModel("@", true),
            SymbolModel(":", true),
            SymbolModel("《", false),
            SymbolModel("》", false),
            SymbolModel("<", true),
            SymbolModel(">", true),
            SymbolModel("（", false),
            SymbolModel("）", false),
            SymbolModel("；", false),
            SymbolModel("%", true),
            SymbolModel("…", true),
            SymbolModel("\\", true),
            SymbolModel("!", true),
            SymbolModel("+", true),
            SymbolModel("(", true),
            SymbolModel(")", true),
            SymbolModel("{", true),
            SymbolModel("}", true),
            SymbolModel("【", false),
            SymbolModel("】", false),
            SymbolModel("~", false),
            SymbolModel(";", true),
            SymbolModel("?", true),
            SymbolModel("=", true),
            SymbolModel("‘", false),
            SymbolModel("’", false))
    }

    // Falls back to the default symbols (and clears the stored value) when the
    // stored list has another size or contains a blank or boolean-like symbol.
    @JvmStatic
    fun loadRecentSymbols(): List<SymbolModel> {
        var symbolStr = SyncManager.client.getValue(KEY_RECENT_SYMBOLS)
        var symbols: List<SymbolModel> = ArrayList()
        // A null or empty stored string skips parsing and leaves symbols empty.
        if (!TextUtils.isEmpty(symbolStr)) {
            try {
                val type: Type = object : TypeToken<List<SymbolModel>>() {}.type
                symbols = Gson().fromJson<List<SymbolModel>>(symbolStr, type)
            } catch (e: Exception) {
            }
        }
        // The stored list must have exactly the default count of 36; for example, 35 stored
        // entries cause a reset.
        if (symbols.size == defaultSymbols.value.size) {
            for (item in symbols) {
                // A single bad entry throws away the whole stored list rather than just that
                // entry.
                if (TextUtils.isEmpty(item.symbol) || item.symbol.equals("false") || item.symbol.equals(
                        "true")) {
                    SyncManager.client.put(KEY_RECENT_SYMBOLS, null, 0L)
                    symbols = defaultSymbols.value
                    return symbols
                }
            }
            return symbols
        } else {
            SyncManager.client.put(KEY_RECENT_SYMBOLS, null, 0L)
            symbols = defaultSymbols.value
            return symbols
        }
    }
}
