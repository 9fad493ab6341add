/*
 * Shows a horizontal strip of pictures with an arrow toggle and a failure message, and reports how
 * many pictures were shown. The constructor inflates the layout, attaches an adapter that passes
 * each picture click to config.onPictureClick, applies styles and shows the first state.
 * updatePictures either appends a batch to the adapter's shared cachedItems or replaces the list,
 * counts the batch by source and uuid, and sends those counts through reportExposure.
 * updateViewState chooses between the list and the failure text from the "real_time_picture_show"
 * config value and the shared networkFailed flag; clicking the arrow flips that value and then
 * calls updateViewState.
 */
package com.vivo.ai.ime.lorlalio.view

import aa.StyleManager
import ad.ConfigManager
import android.content.Context
import android.os.Handler
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.widget.ViewEventListener
import com.vivo.ai.ime.sticker.R
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.vcodeless.PluginAgent
import app.util2.DeviceUtils
import app.util2.ViewUtils
import ge.LorlaLioHost
import ia.ResourceProvider
import picture.PictureResult as PictureResponse
import picture.PictureResult.Item as PictureItem
import picture.ResultCode
import nd.StyleBuilder
import ime.config2.ImeDimens
import xc.ViewAnimation

/**
 * RealTimePictureView
 * 展示实时图片的View
 *
 */
class LorlaLioView constructor(
    context: Context,
    config: LorlaLioHost.PictureViewConfig
) : SkinFrameLayout(context) {

    /**
     * Set to 0 when the replacing request's key is empty and 1 otherwise; reportExposure sends it
     * twice and then resets it to 0.
     */
    private var inputType: Int = 0
    /**
     * The code from the most recent updatePictures call, which updateViewState reads to pick the
     * failure message.
     */
    private var responseCode: ResultCode? = null

    private val adapter: LorlaLioAdapter

    private val recyclerView: SkinRecyclerView
    private val arrowView: SkinImageView
    private val failView: SkinTextView

    companion object {
        /**
         * Kept in the companion object, so one flag is shared by every LorlaLioView; a failure
         * recorded by one view decides what updateViewState shows in all of them.
         */
        var networkFailed = false
    }

    // Report
    // 按来源统计图片的数量
    private val sourceCounts = ArrayMap<String, Long>()
    // 哪张图片
    private val uuidCounts = ArrayMap<String, Int>()
    /**
     * Holds the hawking_plan of the latest batch that had items.
     */
    private var hawkingPlan: String = "0"

    init {
        LayoutInflater.from(context).inflate(R.layout.rt_picture_view, this)
        val mContainerView: SkinFrameLayout = findViewById(R.id.rt_picture_container)
        recyclerView = findViewById(R.id.rt_picture_recyclerview)
        arrowView = findViewById(R.id.rt_picture_arrow)
        val arrow: SkinLinearLayout = findViewById(R.id.rt_arrow_touch_view)
        failView = findViewById(R.id.data_fail_view)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager

        // The adapter holds no click logic of its own, so every tap on a picture goes straight to
        // the host config.
        adapter = LorlaLioAdapter(context, object : OnPictureClickListener {
            override fun onPictureClick(item: PictureItem) {
                config.onPictureClick(item)
            }
        })
        recyclerView.adapter = adapter
        //添加分割线
        val dividerDecoration = DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL)
        // The custom divider drawable is used only when the provider returns one; on null the
        // decoration keeps its default drawable.
        ResourceProvider.Holder.instance.getDrawable(R.drawable.divider_decorator)?.let {
            dividerDecoration.setDrawable(it)
        }
        recyclerView.addItemDecoration(dividerDecoration);
        // Sets visibility from the config value and networkFailed before any pictures arrive, so a
        // failure recorded by another instance shows at once.
        updateViewState()

        ViewUtils.setTouchEffect(arrow, ViewEventListener(this, 2), null, null)
        arrow.setOnClickListener(ClickListener(this))
        applyStyles()
        refresh()
    }

    private fun applyStyles() {
        // The !! throws if StyleManager has not been created yet, so this view must not be built
        // before then.
        val arrowContext = StyleManager.instance!!.getStyleContext(arrowView)
        StyleBuilder("Sticker_LorlaLio_Arrow", arrowContext)
            .applyTo(arrowView)

        val textContext = StyleManager.instance!!.getStyleContext(failView)
        val styleIds = arrayListOf("LorlaLio_View_Text")
        if (styleIds.size == 0) {
            throw RuntimeException("requeset has default styleId")
        }
        // No base style id is given; "LorlaLio_View_Text" is added first and "Title_Bar_Title"
        // after it, in that order.
        val textStyle = StyleBuilder(null , textContext)
        textStyle.styleIds.addAll(styleIds)
        textStyle.styleIds.add("Title_Bar_Title")
        textStyle.applyTo(failView)
    }

    private class ClickListener internal constructor(private val mLorlaLioView: LorlaLioView) : View.OnClickListener {
        override fun onClick(view: View) {
            // Flips the value: 1 becomes 0, and any other value, 0 included, becomes 1.
            if (ConfigManager.instance.getIntValue("real_time_picture_show") == 1) {
                ConfigManager.instance.putIntValue("real_time_picture_show",0);
            } else {
                ConfigManager.instance.putIntValue("real_time_picture_show",1);
            }
            // Handler() binds to the looper of the calling thread, which is the main thread for a
            // click, so the view is refreshed after this click has been handled.
            Handler().post{
                mLorlaLioView.updateViewState()
            }
        }
    }

    /**
     * Builds three pipe-separated strings. With sourceCounts {"2"=3, "5"=1} the first is
     * "sticker_source=2&amount=3|sticker_source=5&amount=1". The uuid and amount strings match by
     * position: uuids "a|b" pair with amounts "1|2". The trailing "|" is removed from each.
     */
    private fun reportExposure(hawking_plan: String) {
        val sourceBuffer = StringBuilder()
        for ((key, value) in sourceCounts) {
            sourceBuffer.append("sticker_source=")
            sourceBuffer.append(key)
            sourceBuffer.append("&amount=")
            sourceBuffer.append(value.toString())
            sourceBuffer.append("|")
        }
        if (sourceBuffer.isNotEmpty() && sourceBuffer.length > 1) {
            sourceBuffer.deleteCharAt(sourceBuffer.length - 1)
        }

        val uuidBuffer = StringBuilder()
        val amountBuffer = StringBuilder()
        for ((key, value) in uuidCounts) {
            uuidBuffer.append(key).append("|")
            amountBuffer.append(value).append("|")
        }
        if (uuidBuffer.isNotEmpty() && uuidBuffer.length > 1) {
            uuidBuffer.deleteCharAt(uuidBuffer.length - 1)
        }
        if (amountBuffer.isNotEmpty() && amountBuffer.length > 1) {
            amountBuffer.deleteCharAt(amountBuffer.length - 1)
        }

        // The event is sent only when at least one source was counted.
        if (sourceBuffer.isNotEmpty()) {
            PluginAgent.aop(null,
                "10130", null, this@LorlaLioView, arrayOf<Any>(sourceBuffer.toString(),
                    uuidBuffer.toString(), amountBuffer.toString(),
                    inputType.toString(), inputType.toString(), hawking_plan))
        }

        // The counters are cleared whether or not an event was sent, so each report covers only
        // the batch counted since the last one.
        sourceCounts.clear()
        uuidCounts.clear()
        inputType = 0
    }


    /*
    * 更新图片
    * */
    fun updatePictures(expectation: Boolean, response: PictureResponse, key: String) {
        // Success depends only on whether items came back, not on the code. A non-empty result
        // with code NETWORK_FAIL still sets networkFailed to true.
        val resultSuccess = response.result.isNotEmpty()
        if (resultSuccess) {
            networkFailed = response.code == ResultCode.NETWORK_FAIL
            // Append path. offset takes the old size before addAll, so it is the first new
            // position: with 20 cached and 10 new items, positions 20 to 29 are reported as
            // inserted.
            if (expectation) {
                val items: MutableList<PictureItem> = response.result
                val cachedItems = LorlaLioAdapter.cachedItems
                LorlaLioAdapter.offset = cachedItems.size
                cachedItems.addAll(items)
                adapter.notifyItemRangeInserted(LorlaLioAdapter.offset, items.size)
            } else {
                // Replace path. The list is swapped and scrolled back to its start.
                inputType = if (key == "") 0 else 1
                adapter.setItems(response.result)
                recyclerView.scrollToPosition(0)
            }

            val items = response.result
            val hawkingPlan = response.hawking_plan.toString()
            if (items.isNotEmpty()) {
                val itemsCopy: ArrayList<PictureItem> = ArrayList(items)
                // report
                for (item in itemsCopy) {
                    // item.source!! throws if any item has no source. Each source code adds 1 to
                    // its count, and that count is stored as a Long.
                    if (null == sourceCounts[item.source!!.code.toString()]) {
                        sourceCounts[item.source!!.code.toString()] = 1
                    } else {
                        sourceCounts[item.source!!.code.toString()] =
                            sourceCounts[item.source!!.code.toString()]!!.toLong() + 1
                    }

                    // uuidCounts
                    val uuid = item.uuid ?: continue
                    if (null == uuidCounts[uuid]) {
                        uuidCounts[uuid] = 1
                    } else {
                        uuidCounts[uuid] = uuidCounts[uuid]!! + 1
                    }
                }
                this.hawkingPlan = hawkingPlan
                // The report runs right after counting, so each non-empty batch sends its own
                // event.
                reportExposure(hawkingPlan)
            }

        } else {
            // An empty append leaves the list and networkFailed as they were. An empty replace
            // clears the list and marks the network as failed.
            if (!expectation) {
                adapter.setItems(ArrayList())
                networkFailed = true
            }
        }
        // Stored before updateViewState runs, so the message shown matches this response.
        responseCode = response.code
        updateViewState()
    }

    interface OnPictureClickListener {
        fun onPictureClick(item: PictureItem)
    }

    /**
     * Resets the vertical padding and rebinds every item, for example after the theme or layout
     * changes.
     */
    fun refresh() {
        ViewUtils.setVerticalPadding(this, ImeDimens.TOP_PADDING_ONLY_HORIZONTAL)
        adapter.notifyDataSetChanged()
    }


    fun updateViewState() {
        // The list or failure view is shown only when this value is 1.
        val result = ConfigManager.instance.getIntValue("real_time_picture_show");
        if (result == 1 ){
        if (networkFailed) {
            recyclerView.visibility = GONE
            // NETWORK_FAIL and NETWORK_BUSY show the try-again network message. Every other code,
            // SUCCESS included, shows network_fail.
            when (responseCode) {
                ResultCode.NETWORK_FAIL, ResultCode.NETWORK_BUSY -> {
                    failView.setText(com.vivo.ai.ime.ui.R.string.msg_network_error_try)
                }
                ResultCode.SUCCESS -> {
                    failView.setText(R.string.network_fail)
                }
                else -> {
                    failView.setText(R.string.network_fail)
                }
            }
            failView.visibility = VISIBLE
        } else {
            recyclerView.visibility = VISIBLE
            failView.visibility = GONE
        }

        // Only on foldable devices is the arrow background set, using the night or day drawable to
        // match the current mode.
        if (DeviceUtils.isFold()) {
            if(JoviDeviceStateManager.Holder.instance.isNight) {
                arrowView.setBackgroundResource(R.drawable.ic_rtp_arrow_down_night)
            } else {
                arrowView.setBackgroundResource(R.drawable.ic_rtp_arrow_down)
            }
        }
    }else {
            // When the value is not 1, only a 300 ms animation is started on the whole view; the
            // visibility of the list and failure views is not changed.
            var animation = ViewAnimation();
            animation.duration = 300;
            animation.interpolator = FastOutLinearInInterpolator()
            startAnimation(animation)
        }
    }
}
