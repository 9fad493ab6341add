/*
 * Builds the pages of the symbol keyboard and decides how many of four grid columns each symbol
 * spans. A single instance, created lazily and shared through getInstance, fills pages in a fixed
 * order: page 0 holds the recent symbols and the rest come from string-array resources. resetPages
 * reloads page 0 and lays out pages 0, 3 and 4. layoutPage first sets the shared Paint's text size
 * from the skin style, then measures each symbol's text with it. Page indices are positional, so
 * changing the order of the adds changes which pages get laid out.
 */
package com.vivo.ai.ime.symbol.dataParse

import android.content.Context
import android.graphics.Paint
import com.vivo.ai.ime.kb.symbol.R
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.ModuleApp
import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi
import app.symbol.recent.RecentSymbols
import kotlin.math.max
import kotlin.math.min

class SymbolPageBuilder {
    /**
     * The index is the order of the add calls in init; only indices 0, 3 and 4 get span counts
     * from this class.
     */
    val pages: ArrayList<List<SymbolModel>> = ArrayList()
    /**
     * layoutPage mutates this Paint, and measureSpanCount relies on the text size that layoutPage
     * sets before measuring.
     */
    val paint = Paint()
    /**
     * Number of columns in one grid row; every span count is clamped to this.
     */
    val maxSpanCount: Int = 4

    companion object {
        /**
         * The constructor runs on the first access to value, and at that point ModuleApp.app must
         * be non-null.
         */
        val sharedInstance: Lazy<SymbolPageBuilder> = lazy { SymbolPageBuilder() }

        fun getInstance(): SymbolPageBuilder = sharedInstance.value

        /**
         * Falls back to 20 when the style, its attribute or its text size is missing or 0, then
         * passes 80% of the size as the default to computeBaseSize; for example, a size of 30
         * gives a default of 24.
         */
        fun getSymbolTextSize(): Int {
            val style: CombinationStyle? =
                SkinManager.getInstance().getCombinationStyle("Symbol_Keyboard_MiddleItemView")
            var textSize: Int = style?.getmStyleAttribute()?.getTextSize()?.toInt() ?: 20
            if (textSize == 0) {
                textSize = 20
            }
            var defaultSize: Int = (textSize * 0.8f).toInt()
            return CandidateSizeHelper.computeBaseSize(
                textSize,
                defaultSize
            )
        }
    }

    init {
        val context: Context = ModuleApp.app!!
        pages.clear()
        // Loaded here so the list has a slot 0; resetPages replaces it with a fresh load.
        pages.add(RecentSymbols.loadRecentSymbols())
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_ch).toList(), false))
        // This is the only page built with true as the second argument of fromStrings.
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_en).toList(), true))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_network).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_email).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_math).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_corner_mark).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_number).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_special).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_arrow).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_zhibiao).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_shubiao).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_bushou).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_pinyin).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_phonetic).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_zhuyin).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_japanese).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_russian).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_greece).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_latin).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_tuyin).toList(), false))
        pages.add(SymbolModel.fromStrings(context.resources.getStringArray(R.array.symbol_zangwen).toList(), false))
        resetPages()
    }

    /**
     * A column is ((inputWidth * 5 / 6) - height) / 4 wide, and a symbol needs its text width plus
     * four times height. With inputWidth 1080 and height 20 a column is 220: text 50 gives 130 /
     * 220 + 1 = 1, and text 400 gives 480 / 220 + 1 = 3, which then becomes 4.
     */
    fun measureSpanCount(model: SymbolModel): Int {
        var spanCount: Int
        val config = ImeViewManagerApi.getInstance().getConfig()
        val height = CandidateSizeHelper.computeMinSize(7,
            5)
        var width = ((config.inputWidth * 5) / 6 - height) / maxSpanCount
        var textWidth = paint.measureText(model.getSymbol())
        var spanCountCal = ((textWidth + (height * 4)).toInt() / width) + 1
        // The result is clamped to the range 1 to 4.
        spanCount = min(max(spanCountCal, 1), maxSpanCount)
        // A span of 3 is widened to take the whole row, so no symbol ever takes exactly three
        // columns.
        if (spanCount == 3) {
            spanCount = maxSpanCount
        }
        return spanCount
    }

    fun resetPages() {
        val recentPage = RecentSymbols.loadRecentSymbols()
        pages[0] = recentPage
        // Only these three pages get span counts; the models on the other pages keep whatever
        // fromStrings gave them.
        layoutPage(0)
        layoutPage(3)
        layoutPage(4)
    }

    // 逐个计算符号的跨列数，使同一行的跨列总数不超过 maxSpanCount
    fun layoutPage(index: Int) {
        // An out-of-range index is ignored rather than throwing.
        if (index >= pages.size) {
            return
        }
        paint.textSize = getSymbolTextSize().toFloat()
        // levelCount is the number of columns already used in the current row.
        var levelCount = 0
        val page = pages[index]
        // Trace for spans 1,1,1,2: the first two raise levelCount to 1 and then 2. The third plus
        // the next would need 5, so it is stretched to 4 - 2 = 2 and the row closes. The last
        // keeps 2.
        page.forEachIndexed { i, symbolModel ->
            var count = measureSpanCount(symbolModel)
            if (i + 1 < page.size && count < maxSpanCount) {
                val childSpan = measureSpanCount(page[i + 1])
                if (childSpan + levelCount + count > maxSpanCount) {
                    // When the previous symbol alone fills levelCount, both it and the current
                    // symbol become half-width. For spans 2,1,4, the 2 and the 1 become 2 and 2.
                    if (i > 0 && (count <= maxSpanCount / 2 && levelCount <= maxSpanCount / 2) && page[i - 1].getSpanCount() == levelCount) {
                        page[i - 1].setSpanCount(maxSpanCount / 2)
                        count = maxSpanCount / 2
                        levelCount = 0
                    } else {
                        count = maxSpanCount - levelCount
                        levelCount = 0
                    }
                } else {
                    if (levelCount + count <= maxSpanCount) {
                        levelCount += count
                    } else {
                        levelCount = 0
                    }
                }
            } else {
                // A trailing single-span symbol after a span-2 symbol is widened to 2 so the last
                // row stays even. Symbols that already span all 4 columns also land in this branch
                // and start a new row.
                if (i > 1 && i == page.size - 1 && page[i - 1].getSpanCount() == 2 && count == 1) {
                    count = 2
                }
                levelCount = 0
            }
            page[i].setSpanCount(count)
        }
        pages[index] = page
    }
}
