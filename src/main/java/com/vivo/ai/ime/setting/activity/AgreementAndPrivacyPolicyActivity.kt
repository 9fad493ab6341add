/*
 * Settings screen that explains the privacy policy and user agreement, lists permissions and
 * toggles an agree button's wording. initView builds the two explanation texts, each with a span
 * on the first occurrence of the detail string. It attaches one PermissionAdapter per
 * PermissionType, finds the tips, title and button views, and finally calls
 * refreshPermissionState. That call, which can be repeated later, asks PermissionManagerHolder
 * whether privacy permission is held and passes the answer to updateAgreementViews, which picks
 * the button text and tips string.
 */
package com.vivo.ai.ime.setting.activity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.xiaojinzi.component.anno.RouterAnno

import permission.PermissionManagerHolder
import ime.common.app.core.setting.ui.AgreementButtonClickListener
import ime.common.app.core.setting.ui.AgreementClickSpan
import ime.common.app.core.setting.ui.PrivacyPolicyClickSpan
import lib.app.base.core.env.global.AppEnv

@RouterAnno(
    host = "Setting",
    path = "AgreementAndPrivacyPolicyActivity"
)
class AgreementAndPrivacyPolicyActivity  : BaseSettingActivity() {

    var agreed: Boolean = false
    var agreeButton: Button? = null
    var permissionTips: TextView? = null
    var titleView: TextView? = null

    override val titleStringId: Int? get() = R.string.agreement_privacy_policy_title

    override val layoutResId get() = R.layout.activity_agreement_and_privacy

    override fun initView() {
        val titleString = getString(R.string.detail)

        val privacyPolicyText = findViewById<TextView>(R.id.privacy_policy_content)
        val htmlString = getString(R.string.privacy_policy_explain, titleString)
        // The detail string is inserted as a format argument and then found again by indexOf. For
        // example, formatted text "See detail" gives a start of 4 and a span over 4..10. If the
        // string is not found (-1), the text is shown with no span.
        val startIndex = htmlString.indexOf(titleString)
        val clickString = SpannableString(htmlString)
        val colorClick = Color.parseColor("#006FFF")
        val clickSpan = PrivacyPolicyClickSpan(colorClick)
        if (startIndex > -1) {
            clickString.setSpan(clickSpan, startIndex, startIndex + titleString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        privacyPolicyText.text = clickString
        // Without LinkMovementMethod, spans in a TextView receive no touch events, so the click
        // span would not respond.
        privacyPolicyText.movementMethod = LinkMovementMethod.getInstance()

        val agreementTitle = getString(R.string.detail)
        val agreementColor = Color.parseColor("#006FFF")
        val agreementHtml = getString(R.string.agreement_explain, agreementTitle)
        val agreementStart = agreementHtml.indexOf(agreementTitle)
        val agreementText = SpannableString(agreementHtml)
        // The agreement text gets both a colour span and a click span over the same range, while
        // the privacy text above gets only its click span.
        val agreementColorSpan = ForegroundColorSpan(agreementColor)
        if (agreementStart > -1) {
            agreementText.setSpan(agreementColorSpan, agreementStart, agreementStart + agreementTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val agreementClickSpan = AgreementClickSpan(agreementColor)
        if (agreementStart > -1) {
            agreementText.setSpan(agreementClickSpan, agreementStart, agreementStart + agreementTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val agreementTextView = findViewById<TextView>(R.id.agreement_content)
        agreementTextView.text = agreementText
        agreementTextView.movementMethod = LinkMovementMethod.getInstance()

        // PermissionAdapter only adds items for NonDefault, so this Default list is attached with
        // zero rows.
        val defaultPermissionList: RecyclerView = findViewById(R.id.permission_recycler_view0)
        defaultPermissionList.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        defaultPermissionList.adapter = PermissionAdapter(this, PermissionType.Default)
        // OVER_SCROLL_NEVER removes the overscroll edge effect on both lists.
        defaultPermissionList.overScrollMode = View.OVER_SCROLL_NEVER

        val nonDefaultPermissionList: RecyclerView = findViewById(R.id.permission_recycler_view1)
        nonDefaultPermissionList.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        nonDefaultPermissionList.adapter = PermissionAdapter(this, PermissionType.NonDefault)
        nonDefaultPermissionList.overScrollMode = View.OVER_SCROLL_NEVER

        permissionTips = findViewById(R.id.permission_tips)

        titleView = findViewById(R.id.privacy_policy_title)
        titleView?.text = getString(com.vivo.vinput.common_base.R.string.privacy_policy_name)

        // The click listener is only registered if the button is found; agreeButton stays null
        // otherwise.
        agreeButton = findViewById<Button>(R.id.btn_agreement)?.also {
            it.setOnClickListener(AgreementButtonClickListener(this))
        }
        // This has to run after permissionTips and agreeButton are assigned; earlier, the ?.
        // updates in updateAgreementViews would be skipped.
        refreshPermissionState()
    }

    fun refreshPermissionState() {
        if (!PermissionManagerHolder.manager.hasPrivacyPermission()) {
            updateAgreementViews(false)
        } else {
            updateAgreementViews(true)
        }
    }
    /**
     * With permission held, the button shows permission_agree_recall and the tips show
     * setting_permission_tips1. Without it, they show dialog_agree and setting_permission_tips.
     */
    fun updateAgreementViews(hasPermission: Boolean){
        if (hasPermission) {
            agreeButton?.text = getString(R.string.permission_agree_recall)
            permissionTips?.setText(R.string.setting_permission_tips1)
        } else {
            agreeButton?.text = getString(R.string.dialog_agree)
            permissionTips?.setText(R.string.setting_permission_tips)
        }
    }


    enum class PermissionType {
        Default,
        NonDefault
    }

    /**
     * The item list is filled once in init and never changes, so the row count is fixed when the
     * adapter is built.
     */
    inner class PermissionAdapter(var context: Context, val type: PermissionType) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items = ArrayList<PermissionItem>()

        init {
            // Only the non-default list shows the optional permissions
            if (type == PermissionType.NonDefault) {
                context.getString(com.vivo.vinput.common_base.R.string.permission_sms_name).let {
                    items.add(PermissionItem(it, context.getString(com.vivo.vinput.common_base.R.string.permission_sms_use_for_description)))
                }
                context.getString(com.vivo.vinput.common_base.R.string.permission_contacts_name).let {
                    items.add(PermissionItem(it, context.getString(com.vivo.vinput.common_base.R.string.permission_contacts_use_for_description)))
                }
                context.getString(com.vivo.vinput.common_base.R.string.permission_record_name).let {
                    items.add(PermissionItem(it, context.getString(com.vivo.vinput.common_base.R.string.permission_record_use_for_description)))
                }
                // The location row is added only when AppEnv.supportsLocation() is true, so the
                // NonDefault list has three or four rows.
                if (AppEnv.supportsLocation()) {
                    context.getString(com.vivo.vinput.common_base.R.string.permission_location_name).let {
                        items.add(PermissionItem(it, context.getString(com.vivo.vinput.common_base.R.string.permission_location_use_for_description)))
                    }
                }
            }
        }

        inner class PermissionItem(var name: String, var description: String)

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView
            val descriptionView: TextView

            init {
                titleView = itemView.findViewById(R.id.tv_title)
                descriptionView = itemView.findViewById(R.id.tv_description)
            }
        }
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ViewHolder

            // The position must be below items.size, which getItemCount guarantees for positions
            // the RecyclerView binds.
            val item = items.get(position)

            viewHolder.titleView.text = item.name
            viewHolder.descriptionView.text = item.description
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflate = LayoutInflater.from(context).inflate(R.layout.permission_item, parent, false)
            return ViewHolder(inflate)
        }
    }

    /**
     * No fragment is supplied for this screen.
     */
    override val fragment: BaseSettingFragment? get() {

        return null
    }

    companion object {
        const val defaultCode = Activity.RESULT_CANCELED
    }

}
