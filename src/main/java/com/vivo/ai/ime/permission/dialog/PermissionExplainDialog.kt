/*
 * Builds a dialog that explains why the app uses certain permissions, shown as two vertical lists.
 * The first list always holds the nearby-devices entry. The second list holds contacts, recording
 * and, where supported, location, and it is shown only when the system permission controller does
 * not declare its metadata flag as 1. Both lists must be set up before setContentView. After that
 * the title, the positive button, the dismiss action and the callback are attached. Each list gets
 * its own PermissionAdapter, which builds its rows once from string resources.
 */
package com.vivo.ai.ime.permission.dialog

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.permission.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.vinput.common_base.R as BaseR
import ui.dialog.BaseDialog
import dialogs.DialogAction
import dialogs.DismissAction
import dialogs.KnowClickAction
import logging.ExceptionLogger
import utils.ExplainConstants
import utils.FeatureUtils
import util.LogUtils
import app.util2.UiUtils

class PermissionExplainDialog(context: Context?): BaseDialog(context){

    companion object{
        var dialog : Dialog? = null
    }

    /**
     * Keeps the nullable constructor context as it was given.
     */
    val dialogContext: Context? = context

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.permission_dialog_explain_layout, null)
        val recyclerView1: RecyclerView = contentView.findViewById(R.id.recycler_view1)
        val textView : TextView = contentView.findViewById(R.id.text_view)
        val recyclerView2: RecyclerView = contentView.findViewById(R.id.recycler_view2)

        val defaultLayoutManager = LinearLayoutManager(context)
        defaultLayoutManager.orientation = LinearLayoutManager.VERTICAL

        recyclerView1.layoutManager = defaultLayoutManager
        recyclerView1.overScrollMode = View.OVER_SCROLL_NEVER

        // The context must not be null; the !! throws NullPointerException here if it is.
        val defaultAdapter = PermissionAdapter(context!!, PermissionType.Default)
        recyclerView1.adapter = defaultAdapter

        val latestAppList = ExplainConstants.metadata
        // 系统权限控制器已支持显示权限理由时，隐藏第二个列表
        var permissionHasExplain = false
        // Any failure leaves permissionHasExplain false, so the second list stays visible. This
        // covers a missing controller package (NameNotFoundException) and a null metaData bundle.
        try {
            val info = context.packageManager.getApplicationInfo(
                "com.android.permissioncontroller",
                PackageManager.GET_META_DATA
            )
            // getInt returns 0 when the key is absent, which also counts as not supported; only
            // the value 1 hides the list.
            val value = info.metaData.getInt("vivo.support.show.permission.reason")
            LogUtils.log("SystemUtils", "get value is : $value")
            permissionHasExplain = 1 == value
        } catch (e: Exception) {
            ExceptionLogger.log("get exception is : ", e, "SystemUtils")
        }
        // Hiding both the heading text and the second list removes the whole non-default section;
        // in that case no adapter is attached to recyclerView2.
        if (permissionHasExplain) {
            textView.visibility = View.GONE
            recyclerView2.visibility = View.GONE
        } else {
            val nonDefaultLayoutManager = LinearLayoutManager(context)
            nonDefaultLayoutManager.orientation = LinearLayoutManager.VERTICAL
            recyclerView2.layoutManager = nonDefaultLayoutManager
            val nonDefaultAdapter = PermissionAdapter(context, PermissionType.NonDefault)
            recyclerView2.adapter = nonDefaultAdapter
            recyclerView2.overScrollMode = View.OVER_SCROLL_NEVER
        }

        setContentView(contentView)
        setTitle(BaseR.string.permission_use_explain)
        setPositiveButton(UiR.string.dialog_know, KnowClickAction(5, this))
        setDismissAction(DismissAction(3))
        val action = DialogAction(1, this)
        setCallback(action)
    }

    /**
     * An inner class, so each adapter holds a reference to its dialog; the rows are fixed when it
     * is built.
     */
    inner class PermissionAdapter(private val context: Context, type: PermissionType) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<PermissionItem>()
        init {
            // Default yields one row. NonDefault yields two rows, or three when location is
            // supported.
            when(type){
                PermissionType.Default -> {
                    // 在这里构建数据
                    val nearbyTitle = context.getString(BaseR.string.permission_nearby_device_name)
                    val nearbyDescription = context.getString(BaseR.string.permission_nearby_device_for_description)
                    val nearbyItem = PermissionItem()
                    nearbyItem.title = nearbyTitle
                    nearbyItem.description = nearbyDescription
                    items.add(nearbyItem)
                }
                PermissionType.NonDefault -> {
                    // 联系人使用说明
                    val contactsTitle = context.getString(BaseR.string.permission_contacts_name)
                    val contactsDescription = context.getString(BaseR.string.permission_contacts_use_for_description)
                    val contactsItem = PermissionItem()
                    contactsItem.title = contactsTitle
                    contactsItem.description = contactsDescription
                    items.add(contactsItem)

                    // 录音使用说明
                    val recordTitle = context.getString(BaseR.string.permission_record_name)
                    val recordDescription = context.getString(BaseR.string.permission_record_use_for_description)
                    val recordItem = PermissionItem()
                    recordItem.title = recordTitle
                    recordItem.description = recordDescription
                    items.add(recordItem)

                    // The location row is added last, so contacts and recording keep their
                    // positions either way.
                    if (FeatureUtils.isLocationSupported()) {
                        // 定位服务使用说明
                        val locationTitle = context.getString(BaseR.string.permission_location_name)
                        val locationDescription = context.getString(BaseR.string.permission_location_use_for_description)
                        val locationItem = PermissionItem()
                        locationItem.title = locationTitle
                        locationItem.description = locationDescription
                        items.add(locationItem)
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            // 在这里返回项数
            return items.size
        }

        /**
         * The lateinit views are filled in here, before any bind reads them.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // 在这里创建ViewHolder
            val view = LayoutInflater.from(context).inflate(R.layout.permission_dialog_explain_item, parent, false)
            val holder = ViewHolder(view)
            holder.titleView = view.findViewById(R.id.tv_title)
            holder.descriptionView = view.findViewById(R.id.tv_description)
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // 在这里绑定数据到ViewHolder
            val itemHolder = holder as ViewHolder
            val item = items[position]
            val handler: Handler = UiUtils.mainHandler

            // Night mode is checked on every bind; in day mode the text colours are left as they
            // are.
            val isNightMode = JoviDeviceStateManager.Holder.instance.isNightMode()
            val perDescriptView = itemHolder.descriptionView
            val perTitleView = itemHolder.titleView
            if (isNightMode) {
                UiUtils.setViewNightMode(0, perTitleView)
                UiUtils.setViewNightMode(0, perDescriptView)
                // 设置主标题为白色
                perTitleView.setTextColor(Color.parseColor("#FFFFFF"))
                // 设置副标题为白色
                perDescriptView.setTextColor(Color.parseColor("#FFFFFF"))
            }

            perTitleView.text = item.title
            perDescriptView.text = item.description
        }

        /**
         * Both fields are lateinit, so reading one before it is set throws; the adapter's init
         * sets both for every item it adds.
         */
        inner class PermissionItem {
            lateinit var title: String
            lateinit var description: String
        }
        /**
         * The views are assigned right after construction in onCreateViewHolder instead of in a
         * constructor.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var titleView: TextView
            lateinit var descriptionView: TextView
        }
    }

}
