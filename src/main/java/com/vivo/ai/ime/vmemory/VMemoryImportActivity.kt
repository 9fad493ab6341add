/*
 * Shows a selectable list of stored memory entries, grouped by person, so the user can choose
 * which ones are marked imported. onCreate builds the toolbar and the empty-state view. It then
 * loads the person list from VMemoryRepository.personBackup, or from JSON in MMKV when the backup
 * is empty, and maps it into GroupBean and ChildBean rows. When there is at least one group, it
 * creates the ExpandableAdapter, whose taps go through ExpandListener. Otherwise it shows the
 * blank view. onStop empties the backup and finishes the activity.
 */
package com.vivo.ai.ime.vmemory

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.scrollbar.VFastNestedScrollView
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ai.ime.clipboard.CancelListener
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.commonphrase.bar.DispatchingClickListener
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.skin.view.activity.BaseAppFragmentActivity
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import com.xiaojinzi.component.anno.RouterAnno
import dimen.DimenUtils
import floating.FloatingLayoutUtils
import app.storage.MmkvStore
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.SystemServices
import app.util2.SystemUtils
import app.util2.ViewUtils

@RouterAnno(host = "Setting", path = "VMemoryImportActivity")
class VMemoryImportActivity : BaseAppFragmentActivity() {

    /**
     * Created with the activity so the adapter can be given it. It reaches the adapter back
     * through this activity.
     */
    val expandListener: ExpandListener = ExpandListener(this)

    /**
     * Stays null when no groups were loaded, and ExpandListener then ignores every callback.
     */
    var adapter: ExpandableAdapter? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(DeviceUtils.getFixedAdjustContext(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vmemory)
        LogUtil2.logInfo("VMemoryImportActivity", "onCreate")
        mToolBar = findViewById<VToolbar>(R.id.vToolbar)
        mScrollLayout = findViewById<NestedScrollLayout>(R.id.vScrollLayout)
        mNestedScrollView = findViewById<VFastNestedScrollView>(R.id.vNestedScrollView)
        val rootView = findViewById<RelativeLayout>(R.id.root_view)
        rootView?.setBackgroundColor(DimenUtils.getPageBackgroundColor(this@VMemoryImportActivity))
        val vBlankView = findViewById<VBlankView>(R.id.no_content_blank)
        // Under OS6 style the blank view is rebuilt with its own icon and text before any
        // visibility decision.
        if (DimenUtils.isOs6Style(this@VMemoryImportActivity)) {
            val newBlank = VBlankView.Builder(vBlankView)
            newBlank.clear()
            newBlank.setIcon(UiR.drawable.have_no_content_os6)
            newBlank.setText(getString(UiR.string.msg_no_content_vmemory))
            val blankView = newBlank.view
            blankView.showIcon()
            blankView.showText()
            blankView.showOperateButtons()
        }
        // When the system supplies a non-transparent primary color, that color is written into one
        // SVG path of the blank view's image, using a key chosen by OS6 style.
        if (vBlankView != null && SystemUtils.isSystemColorSupported()) {
            val systemPrimaryColor = SkinManager.getSkinApi().getSystemPrimaryColor(false)
            if (systemPrimaryColor != Color.TRANSPARENT) {
                val mutableSvgPathMap = HashMap<String, Int>()
                val key = if (DimenUtils.isOs6Style(this)) "_R_G_L_0_G_L_0_G_D_0_P_0" else "_R_G_L_0_G_L_2_G_D_0_P_0"
                mutableSvgPathMap[key] = systemPrimaryColor
                vBlankView.setSvgPathMap(mutableSvgPathMap)
            }
        }
        // The toolbar works in edit mode, with cancel on the left and confirm on the right, each
        // dispatched through a listener built with this activity.
        mToolBar?.apply {
            setEditMode(true)
            setFollowSystemColor(true)
            setCenterTitleText(getString(R.string.v_memory_title))
            setLeftButtonText(getString(UiR.string.dialog_cancel))
            setLeftButtonClickListener(ClipboardClickListener2(21, this@VMemoryImportActivity))
            setRightButtonText(getString(R.string.custom_symbol_ok))
            setRightButtonClickListener(DispatchingClickListener(14, this@VMemoryImportActivity))
        }
        // A non-empty in-memory backup wins over storage. Storage is read only when the backup is
        // empty.
        val personList = if (VMemoryRepository.personBackup.isNotEmpty()) {
            VMemoryRepository.personBackup
        } else {
            val personListStr = MmkvStore.instance.kv.getString("k_v_memory_profile", null)
            if (personListStr != null && personListStr.isNotEmpty()) {
                // A parse failure leaves an empty backup, and this path then ends with the blank
                // view.
                try {
                    VMemoryRepository.personBackup =
                        Gson().fromJson(personListStr, VMemoryRepository.personListType)
                    LogUtil2.logInfo("VMemoryRepository", "enterImport personListStr:$personListStr")
                } catch (e: Exception) {
                    LogUtil2.logError("VMemoryRepository", "enterImport parse json error: ${e.message}")
                    VMemoryRepository.personBackup = ArrayList()
                }
            }
            VMemoryRepository.personBackup
        }
        val data = personList.takeIf { it.isNotEmpty() }?.let {
            it.mapNotNull { person ->
                if (person.name.isEmpty()) {
                    // Persons with an empty name are dropped entirely, together with their cards.
                    null
                } else {
                    val childList = person.cardDetails.flatMap { cardDetail ->
                        cardDetail.others.mapNotNull { cardItem ->
                            val childBean = if (cardItem.value.isNotEmpty()) {
                                // 状态: 10 选中, 30 未选中
                                val statusChild = if (cardItem.imported) 10 else 30
                                // Children come from the others list of every card detail, and
                                // items with an empty value are skipped. An imported item starts
                                // at 10 and any other item at 30.
                                ChildBean(
                                    cardItem.cardId,
                                    cardItem.value,
                                    cardItem.displayTitle,
                                    statusChild
                                )
                            } else {
                                null
                            }
                            LogUtil2.logInfo(
                                "VMemoryRepository",
                                "loadGroupData child:${person.name} content:${cardItem.value} isImported:${cardItem.imported}"
                            )
                            childBean
                        }
                    }

                    // 状态: 10 选中, 20 部分选中, 30 未选中
                    val status = when {
                        // all() is true on an empty list, so a person whose items were all skipped
                        // gets status 10 with zero children, and the adapter shows that group's
                        // checkbox disabled.
                        childList.all { child -> child.status == 10 } -> 10
                        childList.all { child -> child.status == 30 } -> 30
                        else -> {
                            20
                        }
                    }
                    LogUtil2.logInfo(
                        "VMemoryRepository",
                        "loadGroupData group person.name:${person.name} status:$status"
                    )
                    GroupBean(status, person.id, person.name, childList)
                }
            }
        } ?: emptyList()

        // The adapter gets a mutable copy of the mapped list.
        if (data.isNotEmpty()) {
            vBlankView.hide()
            adapter = ExpandableAdapter()
            adapter?.groups = data.toMutableList()
            adapter?.setMListener(expandListener)
            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(this)
            // With no item animator, the notifyItemChanged calls made from ExpandListener rebind
            // rows without change animations.
            recyclerView.itemAnimator = null
            recyclerView.adapter = adapter
        } else {
            // Under OS6 style the blank view appears after a 150 ms delay rather than immediately.
            if (DimenUtils.isOs6Style(this@VMemoryImportActivity)) {
                vBlankView?.postDelayed({ vBlankView.show() }, 150)
            } else {
                vBlankView?.show()
            }
            vBlankView.setOperateListeners(CancelListener(18, this), null)
        }
    }

    companion object {
        /**
         * Zero, used both as the scroll layout adjustment for floating mode and as the start and
         * end margins on large screens.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun onResume() {
        super.onResume()
        LogUtil2.logInfo("VMemoryImportActivity", "onResume")
        setToolBarBg(R.id.vToolbar)
        // Layout adjustments are applied on every resume, so they follow changes in floating or
        // screen mode.
        if (FloatingLayoutUtils.isFloating(this@VMemoryImportActivity)) {
            FloatingLayoutUtils.adjustScrollLayout(this@VMemoryImportActivity, mScrollLayout, DEFAULT_VALUE)
        }
        if (SystemServices.isLargeScreen() && DimenUtils.isLargeScreen(this@VMemoryImportActivity)) {
            val scrollLayout = mScrollLayout
            if (scrollLayout != null) {
                ViewUtils.setMarginStart(scrollLayout, DEFAULT_VALUE)
                ViewUtils.setMarginEnd(scrollLayout, DEFAULT_VALUE)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Emptying the backup means the next onCreate reloads the list from MMKV instead of
        // reusing this session's objects, whose statuses may have been toggled.
        VMemoryRepository.personBackup = ArrayList()
        finish()
    }
}
