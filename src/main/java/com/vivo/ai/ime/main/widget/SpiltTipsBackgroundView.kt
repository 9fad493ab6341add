/*
 * Shows a blurred snapshot of the current IME window as a background, with four tip areas (top,
 * left, right, bottom) sized and placed around it. onFinishInflate binds the child views, takes
 * the snapshot and works out every size and margin from the IME config and the real screen size.
 * It must run before any other member, because the visibility methods and getTopheight use the
 * lateinit views it assigns. The left, right and bottom tips share one pattern: a shown flag plus
 * a 100 ms alpha fade, with a vibration on each new appearance. setLockVisible switches the top
 * tip between its selected and normal shadow and plays the lock animation once per selection,
 * tracked by topViewSelected.
 */
package com.vivo.ai.ime.main.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.inputmethodservice.InputMethodService
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.MultiWindowHelper
import com.vivo.ai.ime.main.R
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.R.color
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.SystemBarUtils
import app.util2.UiUtils
import app.util2.ViewUtils
import app.util2.ViewUtils2
import app.util3.ImeUtils
import app.storage.MmkvStore
import image.transform.BlurTransformation
import anim.BezierInterpolator
import appcontext.AppContextHolder
import assets.AssetLoader

class SpiltTipsBackgroundView : SkinLinearLayout{

    /**
     * Receives the blurred snapshot through Glide in onFinishInflate.
     */
    private lateinit var backgroundView : ImageView
    /**
     * Its laid-out height picks the shadow drawable in setLockVisible.
     */
    private lateinit var topTips : RelativeLayout
    private lateinit var bottomTips : ImageView
    private lateinit var leftTips : ImageView
    private lateinit var rightTips : ImageView
    private lateinit var lockText : TextView

    private lateinit var lockAnim : LottieAnimationView

    /**
     * Each flag records whether the last request for its tip was a show. The fade-out end listener
     * reads it, so a show that arrives mid-fade is not undone.
     */
    private var leftShown = false
    private var rightShown = false
    private var bottomShown = false

    /**
     * An immutable ARGB_8888 copy of the host window's drawing cache. It is null when there is no
     * host window or the cache could not be built.
     */
    private var backgroundBitmap : Bitmap? = null

    /**
     * Set in onFinishInflate to the screen height minus topTipsBottom, which is the height given
     * to topTips. Values above 800 or 600 choose the shadow variant.
     */
    var lockbottom = 0

    /**
     * True while the lock animation has not yet played for the current selection.
     * setLockVisible(true) clears it after playing, and setLockVisible(false) sets it again.
     */
    var topViewSelected = true

    /**
     * Delegates with DEFAULT_FLAG (0) as the default style.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, DEFAULT_FLAG)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    /**
     * Returns the measured height, which is 0 until topTips has been laid out.
     */
    fun getTopheight(): Int{
        return topTips.height
    }

    /**
     * Showing is skipped when the tip is already shown, so the vibration and fade-in happen once
     * per appearance; a show during the fade-out keeps the tip visible. Hiding only runs if a
     * show was recorded, so repeated hide calls do not restart the fade-out.
     */
    fun setBottomTipsVisible(visible: Boolean){
        if(visible){
            if(bottomTips.visibility == VISIBLE && bottomShown){
                return
            }
            bottomShown = true
            bottomTips.visibility = VISIBLE
            bottomTips.alpha = 0f
            SkinManager.SkinApiGroup.getInstance().playMediumVibrator()
            val anim = ObjectAnimator.ofFloat(bottomTips, "alpha", 0f, 1f)
            anim.interpolator = BezierInterpolator(0.33f, 0f, 0.67f, 1f)
            anim.duration = 100
            anim.start()
        }else{
            if(bottomShown){
                bottomShown = false
                val anim = ObjectAnimator.ofFloat(bottomTips, "alpha", 1f, 0f)
                anim.interpolator = BezierInterpolator(0.33f, 0f, 0.67f, 1f)
                anim.duration = 100
                anim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if(!bottomShown){
                            bottomTips.visibility = View.INVISIBLE
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                anim.start()
            }
        }
    }

    /**
     * Same show/hide logic as setBottomTipsVisible, applied to leftTips and leftShown.
     */
    fun setLeftTipsVisible(visible: Boolean){
        if(visible){
            if(leftTips.visibility == VISIBLE && leftShown){
                return
            }
            leftShown = true
            leftTips.visibility = VISIBLE
            leftTips.alpha = 0f
            SkinManager.SkinApiGroup.getInstance().playMediumVibrator()
            val anim = ObjectAnimator.ofFloat(leftTips, "alpha", 0f, 1f)
            anim.interpolator = BezierInterpolator(0.33f, 0f, 0.67f, 1f)
            anim.duration = 100
            anim.start()
        }else{
            if(leftShown){
                leftShown = false
                val anim = ObjectAnimator.ofFloat(leftTips, "alpha", 1f, 0f)
                anim.interpolator = BezierInterpolator(0.33f, 0f, 0.67f, 1f)
                anim.duration = 100
                anim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // leftShown may have turned true again during the 100 ms fade-out. In that
                        // case the tip stays visible.
                        if(!leftShown){
                            leftTips.visibility = View.INVISIBLE
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                anim.start()
            }
        }
    }

    /**
     * Same show/hide logic as setBottomTipsVisible, applied to rightTips and rightShown.
     */
    fun setRightTipsVisible(visible: Boolean){
        if(visible){
            if(rightTips.visibility == VISIBLE && rightShown){
                return
            }
            rightShown = true
            rightTips.visibility = VISIBLE
            rightTips.alpha = 0f
            SkinManager.SkinApiGroup.getInstance().playMediumVibrator()
            val anim = ObjectAnimator.ofFloat(rightTips, "alpha", 0f, 1f)
            anim.interpolator = BezierInterpolator(0.33f, 0f, 0.67f, 1f)
            anim.duration = 100
            anim.start()
        }else{
            if(rightShown){
                rightShown = false
                val anim = ObjectAnimator.ofFloat(rightTips, "alpha", 1f, 0f)
                anim.interpolator = BezierInterpolator(0.33f, 0f, 0.67f, 1f)
                anim.duration = 100
                anim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Skips hiding if a show for the right tip came in while this fade was
                        // running.
                        if(!rightShown){
                            rightTips.visibility = View.INVISIBLE
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                anim.start()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // All six lookups must succeed here, because every later method touches these lateinit
        // fields.
        backgroundView = findViewById(R.id.top_container_back)
        topTips = findViewById(R.id.tips_top)
        bottomTips = findViewById(R.id.tips_bottom)
        leftTips = findViewById(R.id.tips_left)
        rightTips = findViewById(R.id.tips_right)
        lockText = findViewById(R.id.lock_text)

        lockAnim = findViewById(R.id.lock)

        val imeController = ImeController.INSTANCE
        // Snapshot the current IME window and show it blurred as the background
        val view = imeController.imeView?.hostWindow?.decorView
        // The copy is taken before the cache is disabled again, since disabling the drawing cache
        // discards the cache bitmap. Without a decor view, every step here is skipped and
        // backgroundBitmap stays null.
        view?.isDrawingCacheEnabled = true
        backgroundBitmap = view?.getDrawingCache(true)?.copy(Bitmap.Config.ARGB_8888, false)
        view?.isDrawingCacheEnabled = false

        // Disk caching is turned off, so the one-off snapshot is never written to Glide's disk
        // cache.
        Glide.with(this.getContext())
            .`as`(Drawable::class.java)
            .load(backgroundBitmap)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            .apply(
                RequestOptions().transform(
                    BlurTransformation(0)
                )
            )
            .into(backgroundView)


        val inputMethodService: InputMethodService = imeController.inputMethodService
        val config = ImeViewManagerApi.get().config
        // The two rects returned here supply the side tips' widths, and the right rect also
        // supplies its left and right edges for the right tip's margins.
        val splitPaddingLeft = MultiWindowHelper.getSplitTipsWindowArea(config, inputMethodService, 0)
        val splitPaddingRight = MultiWindowHelper.getSplitTipsWindowArea(config, inputMethodService, 1)

        // Navigation bar height when the config reports a navigation bar, otherwise 0. It is added
        // to the margins and subtracted from the space left above the tips.
        val darkFringGap: Int
        if (config.hasNavigation) {
            darkFringGap = SystemBarUtils.getNavigationBarHeight(AppContextHolder.getTaskSchedulerInstance()!!)
        } else {
            darkFringGap = 0
        }

        val height: Int

        // Classic UI mode reuses the height stored by the last non-classic inflate. Every other
        // mode computes availableWidth minus 20 dp and stores it. For example, availableWidth 1080
        // at density 3 gives 1080 - 60 = 1020.
        if(ImeViewManagerApi.get().config.isClassicUiMode){
            height = MmkvStore.getInstance().store.getInt(0, "default_height_ime")
        }else{
            height = ImeViewManagerApi.get().config.availableWidth - DeviceUtils.dpToPx(inputMethodService, 20f)
            MmkvStore.getInstance().putInt(height, "default_height_ime")
        }

        // Each side tip is 20 dp narrower than its split area, for example 540 - 60 = 480 px.
        val rightWidth = (splitPaddingRight.width() - DeviceUtils.dpToPx(inputMethodService, 20f))
        val leftWidth = (splitPaddingLeft.width() - DeviceUtils.dpToPx(inputMethodService, 20f))

        ViewUtils2.setViewWidth(leftWidth, leftTips)
        ViewUtils2.setViewHeight(height, leftTips)
        ViewUtils2.setViewWidth(rightWidth, rightTips)
        ViewUtils2.setViewHeight(height, rightTips)

        ViewUtils2.setViewHeight(height, bottomTips)

        var bottomHeight: Int
        var heightMargin : Int

        // Outside the IME process: with screen height 2400, height 1020, navigation bar 120 and 64
        // dp = 192, this gives bottomHeight = 2400 - 1020 - 120 - 192 = 1068 and heightMargin = 60
        // + 120 = 180.
        if(!ImeUtils.isImeProcess){
            bottomHeight = DeviceUtils.getRealSize2(inputMethodService).y - height - darkFringGap - DeviceUtils.dpToPx(inputMethodService, 64f)
            heightMargin = DeviceUtils.dpToPx(inputMethodService, 20f) + darkFringGap
        }else{
            // Inside the IME process, the screen length is the x size in landscape and the y size
            // otherwise. The base margin is 20 dp in landscape or 56 dp otherwise, and 100 dp is
            // subtracted instead of 64.
            val screenLength: Int
            val marginBase: Int
            if (config.isLandscape) {
                screenLength = DeviceUtils.getRealSize2(inputMethodService).x
                marginBase = DeviceUtils.dpToPx(inputMethodService, 20f)
            } else {
                screenLength = DeviceUtils.getRealSize2(inputMethodService).y
                marginBase = DeviceUtils.dpToPx(inputMethodService, 56f)
            }
            heightMargin = marginBase + darkFringGap
            bottomHeight = screenLength - height - darkFringGap - DeviceUtils.dpToPx(inputMethodService, 100f)
        }

        // The left, right and bottom tips all receive bottomHeight and heightMargin in the same
        // positions, so they share one vertical band.
        ViewUtils.setMargins(leftTips, DeviceUtils.dpToPx(inputMethodService, 10f), bottomHeight, 0, heightMargin)
        ViewUtils.setMargins(this, 0, 0, DeviceUtils.getRealSize2(inputMethodService).x, DeviceUtils.getRealSize2(inputMethodService).y)
        // The right tip is inset 10 dp inside its split area's left and right edges.
        ViewUtils.setMargins(rightTips, splitPaddingRight.left + DeviceUtils.dpToPx(inputMethodService, 10f), bottomHeight, splitPaddingRight.right - DeviceUtils.dpToPx(inputMethodService, 10f), heightMargin)

        // Example: 156 dp = 468, so 468 + 1020 + 120 = 1608, which leaves 2400 - 1608 = 792 px for
        // the top tip. If the sum would leave less than 300, topTipsBottom is pulled back so
        // exactly 300 remain. For instance, 2388 becomes 2100.
        var topTipsBottom = DeviceUtils.dpToPx(inputMethodService, 156f) + (height + darkFringGap)
        if(DeviceUtils.getRealSize2(inputMethodService).y - topTipsBottom < 300){
            topTipsBottom = DeviceUtils.getRealSize2(inputMethodService).y - 300
        }
        ViewUtils.setMargins(topTips, 0, 0, 0, topTipsBottom)
        // lockbottom equals the height given to topTips just below. With 792, the lock animation
        // is offset by 792 / 2 - 160 = 236.
        lockbottom = DeviceUtils.getRealSize2(inputMethodService).y - topTipsBottom
        ViewUtils2.setViewHeight(DeviceUtils.getRealSize2(inputMethodService).y - topTipsBottom, topTips)
        ViewUtils.setTopOffset(lockAnim, (DeviceUtils.getRealSize2(inputMethodService).y - topTipsBottom) / 2 - 160)


        // The bottom tip uses the same vertical values as the side tips, with a 10 dp inset on
        // both horizontal sides.
        ViewUtils.setMargins(bottomTips, DeviceUtils.dpToPx(inputMethodService, 10f), bottomHeight, DeviceUtils.dpToPx(inputMethodService, 10f), heightMargin)

        // Drawables and text colour are replaced only when the state flag is on. Otherwise the
        // layout's own resources stay in place.
        if(UiUtils.isStateFlagOn()){
            if(JoviDeviceStateManager.getInstance().isNightMode()){

                lockText.setTextColor(getContext().getColor(color.white))

                rightTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_position_left_night)
                leftTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_position_left_night)

                bottomTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_position_left_night)

                // Shadow variant by remaining height: above 800 uses the full one, 601 to 800 uses
                // middle, and 600 or below uses top. The 792 example gets middle.
                if(lockbottom > 800){
                    topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_night)
                }else if(lockbottom > 600){
                    topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_night_middle)
                }else{
                    topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_night_top)
                }

            }else{
                LogUtil2.records

                // Day branch: black lock text and the non-night drawables, using the same 800/600
                // thresholds on lockbottom.
                lockText.setTextColor(getContext().getColor(color.black))

                rightTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_position_left)
                leftTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_position_left)

                bottomTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_position_left)

                if(lockbottom > 800){
                    topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow)
                }else if(lockbottom > 600){
                    topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_middle)
                }else{
                    topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_top)
                }

            }
        }

    }

    /**
     * Unlike onFinishInflate, this uses topTips' laid-out height rather than lockbottom. Before
     * layout that height is 0, so the top variant is chosen.
     */
    fun setLockVisible(visible: Boolean){
        if(visible){
            if(UiUtils.isStateFlagOn()){
                if(JoviDeviceStateManager.getInstance().isNightMode()){
                    if(topTips.height > 800){
                        topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_selected_night)
                    }else if(topTips.height > 600){
                        topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_selected_middle_night)
                    }else{
                        topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_selected_top_night)
                    }
                }else{
                    if(topTips.height > 800){
                        topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_selected)
                    }else if(topTips.height > 600){
                        topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_selected_middle)
                    }else{
                        topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_selected_top)
                    }
                }
            }

            // The animation and vibration run only on the first show call after a reset. Repeated
            // show calls only reapply the selected shadow.
            if(topViewSelected){
                lockAnim.visibility = VISIBLE
                // The night or day animation file is set only under the state flag. Otherwise
                // whatever animation the layout gave lockAnim is played.
                if(UiUtils.isStateFlagOn()){
                    if(JoviDeviceStateManager.getInstance().isNightMode()){
                        lockAnim.setAnimation("lock_on_b_night.json")
                    }else{
                        lockAnim.setAnimation("lock_on_w.json")
                    }
                }
                lockAnim.playAnimation()
                SkinManager.SkinApiGroup.getInstance().playMediumVibrator()
                topViewSelected = false
            }
        }else{
            // Re-arms the lock animation for the next selection and restores the unselected shadow
            // with the same thresholds.
            topViewSelected = true
            if(UiUtils.isStateFlagOn()){
                if(JoviDeviceStateManager.getInstance().isNightMode()){
                    if(topTips.height > 800){
                        topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_night)
                    }else if(topTips.height > 600){
                        topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_night_middle)
                    }else{
                        topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_night_top)
                    }
                }else{
                    if(topTips.height > 800){
                        topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow)
                    }else if(topTips.height > 600){
                        topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_middle)
                    }else{
                        topTips.background = AssetLoader.getInstance().loadDrawable(R.drawable.spilt_top_shadow_top)
                    }
                }
            }
            lockAnim.visibility = INVISIBLE
        }
    }

}
