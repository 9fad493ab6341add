/*
 * Binds a SkinCommonEntranceModel to one skin entry in a list. resetView fills in the name,
 * preview image, and the selected and music markers, and always leaves delete mode off. A long
 * press shows the delete overlay and sets isDelete, so the next click opens a confirmation dialog
 * instead of switching skin. A normal click on skin id 1, 2 or 3 switches SkinManager to that
 * skin's theme json, saves the index and shows a toast. After that, for any id, it records the
 * selection and notifies the adapter. mSkinModel is set only by resetView, so clicks before the
 * first bind do nothing.
 */
package com.vivo.ai.ime.skin.skinentrance.modelview

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import animation.AnimationAttributeBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.a_2
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.skin.R
import com.vivo.ai.ime.skin.skinentrance.BusinessSkinEntranceManager
import com.vivo.ai.ime.skin.skinentrance.logicmanager.SkinEntranceManager
import com.vivo.ai.ime.skin.skinentrance.model.SkinCommonEntranceModel
import com.vivo.ai.ime.ui.base.IBaseViewHolder
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import dialogs.DialogDefaults
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder as LegacyDialogBuilder
import ime.background.BaseSkinStyleAdapter
import ime.config2.ImeToastUtils
import ui.dialog.DialogWindowHelper

open class SkinCommonEntranceView: IBaseViewHolder<SkinCommonEntranceModel>(),View.OnClickListener,View.OnLongClickListener {

    /**
     * These lateinit views must be assigned before resetView or onLongClick runs, or reading them
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context;
    private lateinit var mDeleteView: RelativeLayout;
    private lateinit var mMusicIcon: ImageView;
    private lateinit var mSlectedIcon: TextView;
    private lateinit var mPreViewImage: ImageView;
    private lateinit var mSkinName: TextView;

    /**
     * Set by a long press; cleared by resetView and by the dialog's negative button.
     */
    private var isDelete: Boolean = false;

    private var mSkinModel: SkinCommonEntranceModel? = null

    override fun onClick(v: View?) {
        if (mSkinModel == null) return

        if (isDelete) {
            // 显示弹窗
            val dialogView = LayoutInflater.from(mContext.applicationContext)
                .inflate(R.layout.dialog_custom, null) as SkinRelativeLayout
            val animationAttributeNightBuilder = AnimationAttributeBuilder(
                "Skin_Setting_DialogLayout",
                BaseSkinStyleAdapter.instance!!.createForContext(mContext))
            animationAttributeNightBuilder.bind(dialogView)

            // The dialog is built from the clicked view's context; a null view throws here.
            val context = v!!.context
            val mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context)
            val dialogDefaultsEnabled = DialogDefaults.enabled
            // ROM 13 and later use the newer builder; older ones fall back to an AlertDialog with the Vigour theme when it exists
            val builder: a_2
            // For example, a merged version of 12.5 takes the legacy branch and 13.0 takes k_2.
            if (mergedRomVersion >= 13.0f) {
                builder = k_2(context, -1)
            } else {
                val legacyBuilder = LegacyDialogBuilder(context, -1)
                builder = legacyBuilder
                val builderContext = builder.b
                // The legacy builder's custom parts and shown flags are reset before its
                // AlertDialog.Builder is chosen.
                legacyBuilder.alertBuilder = null
                legacyBuilder.customTitle = null
                legacyBuilder.customMessage = null
                legacyBuilder.customView = null
                legacyBuilder.customButtons = null
                legacyBuilder.titleShown = false
                legacyBuilder.messageShown = false
                val identifier = builderContext.resources.getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                // getIdentifier returns 0 when the style is missing, so the plain
                // AlertDialog.Builder is used then.
                if (identifier > 0) {
                    legacyBuilder.alertBuilder = AlertDialog.Builder(builderContext, identifier)
                } else {
                    legacyBuilder.alertBuilder = AlertDialog.Builder(builderContext)
                }
            }
            builder.w(dialogView)
            val dialog: Dialog = builder.a()
            DialogWindowHelper.adjustWindow(context, dialog.window)
            // The transparent background lets the inflated layout draw its own shape. The overlay
            // window type lets the dialog show from a non-activity context but needs the overlay
            // permission. A null window throws here.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            dialog.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            dialog.setCancelable(true)
            dialog.show()

            // The title and message are bound after show, which works because dialogView was
            // inflated before the dialog was built.
            val title = dialogView.findViewById<SkinTextView>(R.id.dialog_title)
            val msg = dialogView.findViewById<SkinTextView>(R.id.dialog_msg)
            val titleAniAttr =
                AnimationAttributeBuilder("Skin_Setting_Dialog_Title",
                    BaseSkinStyleAdapter.instance!!.createForContext(mContext))
            titleAniAttr.bind(title)
            val msgAniAttr =
                AnimationAttributeBuilder("Skin_Setting_Dialog_MiddleText",
                    BaseSkinStyleAdapter.instance!!.createForContext(mContext))
            msgAniAttr.bind(msg)
            // For skin id 1, a toast says the default skin cannot be deleted; the dialog is
            // dismissed in every case.
            dialogView.findViewById<Button>(R.id.positiveButton).setOnClickListener {
                if (mSkinModel!!.id == 1) {
                    ImeToastUtils.showToastTextDuration(mContext, "默认皮肤不能删除", 2000)
                }
                dialog.dismiss()
            }
            dialogView.findViewById<Button>(R.id.negativeButton).setOnClickListener {
                // Leaves delete mode and rebinds the same model, which hides the overlay again.
                isDelete = false
                mSkinModel?.let { resetView(it) }
                dialog.dismiss()
            }

            // Returning here means a click in delete mode never switches skin.
            return
        }
        // Any id other than 1, 2 or 3 skips the theme switch, but the selection is still saved and
        // the adapter notified below.
        when (mSkinModel!!.id) {
            2 -> {
                //切换成深色皮肤
                SkinManager.getInstance().switchTheme("skin/default/dark/theme_info.json")
                // 保存当前皮肤id
                SkinEntranceManager.saveSkinIndex(2)
                mSkinModel!!.id = 2
                ImeToastUtils.showToastTextDuration(mContext, "切换成深色皮肤", 2000)
            }
            3 -> {
                //切换成游戏皮肤
                SkinManager.getInstance().switchTheme("skin/game/theme_info.json")
                // 保存当前皮肤id
                SkinEntranceManager.saveSkinIndex(3)
                mSkinModel!!.id = 3
                ImeToastUtils.showToastTextDuration(mContext, "切换成游戏皮肤", 2000)

            }
            1 -> {
                //切换成默认皮肤
                SkinManager.getInstance().switchTheme("skin/default/normal/theme_info.json")
                // 保存当前皮肤id
                SkinEntranceManager.saveSkinIndex(1)
                mSkinModel!!.id = 1
                ImeToastUtils.showToastTextDuration(mContext, "切换成默认皮肤", 2000)
            }
        }
        BusinessSkinEntranceManager.skinEntranceManager()
            .saveSkinSelected(mSkinModel!!.id, "")
        // Notifying the adapter lets every entry rebind, so the selected marker moves to the new
        // skin.
        adapter.notifyDataSetChanged()
    }

    override fun onLongClick(v: View?): Boolean {
        mDeleteView.visibility = View.VISIBLE;
        isDelete = true
        // Returning true consumes the long press, so no click fires along with it.
        return true;
    }

    override fun resetView(model: SkinCommonEntranceModel?) {
        // A null model keeps the previous binding and delete state.
        if (model == null) return;
        mSkinModel = model
        //n 还原状态
        mDeleteView.visibility = View.GONE;
        isDelete = false
        // n 判断状态
        if (model.ismIsSelected()) {
            mSlectedIcon.visibility = View.VISIBLE;
        } else {
            mSlectedIcon.visibility = View.GONE;
        }
        if (model.ismHasMusic()) {
            mMusicIcon.visibility = View.VISIBLE;
        } else {
            mMusicIcon.visibility = View.GONE;
        }
        // An empty title leaves whatever text the view already showed.
        if (!TextUtils.isEmpty(model.title)) {
            mSkinName.setText(model.title);
        }
        if (!TextUtils.isEmpty(model.url)) {
            // With SIZE_ORIGINAL, Glide loads the preview at its source size. An empty url leaves
            // the current image unchanged.
            Glide.with(mContext).load(model.url)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(mPreViewImage);
        }
    }

}
