/*
 * Plays skin animations on keyboard views and is used as a single shared module. It handles
 * property animations (translate, scale, rotate) built from a JSON description, and frame
 * animations (gif, svga, webp, lottie), each wrapped in a request object. Every play path first
 * checks isAnimationEnabled(), then builds and prepares its target on the calling thread. It then
 * posts a DispatchTask(2, ...) to the main-looper handler, so the start happens on the main thread
 * after work already queued there. Disabling or pausing posts a BoolDispatchTask(3, ...) through
 * the same handler. preloadWebpImage warms Glide's cache and records the path in pathToStyleId,
 * and the webp branch of playAnimation reads that record.
 */
package app.view.binding

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.LruCache
import android.view.View
import android.widget.ImageView.ScaleType
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.vivo.ai.ime.module.api.skin.animation.JoviAnimationView
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute
import com.vivo.ai.ime.ModuleApp
import com.vivo.ai.ime.skin.animation.model.custom.item.AbstractAnimationBean
import com.vivo.ai.ime.skin.animation.model.custom.item.RotateAnimationBean
import com.vivo.ai.ime.skin.animation.model.custom.item.ScaleAnimationBean
import com.vivo.ai.ime.skin.animation.model.custom.item.TranslateAnimationBean
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.skin.animation.model.WebpAnimationModel
import keyboard.render.SoftKeyHost
import dispatch.DispatchTask
import ime.present.PresentManager.PresentManagerHolder
import ime.config2.ImeViewManagerApi
import app.util2.LogUtil2
import l9.AnimationListener as AnimationCallback
import callbacks.ValueChangeListener
import app.view.target.BindingTarget
import request.GifRequest
import request.GifTouchListener
import request.GifFrameListener
import request.LottieRequest
import request.WebpRequest
import request.SvgaRequest
import request.SvgaTouchListener
import request.SvgaParseCallback
import request.AnimatorEndListener
import request.AnimatorTracker
import animbean.AnimationSet
import animbean.AnimationBeanAdapter
import assets.AssetLoader
import app.symbol.panel.EffectCallback
import svga.SvgaCallback
import app.handwrite2.TaskRunnable as BoolDispatchTask
import base.BaseModule
import pl.droidsonroids.gif.GifImageView
import vivo.util.VLog
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import org.json.JSONObject
import com.google.gson.GsonBuilder

class AnimationManager : BaseModule(), DeviceStateTask {
    /**
     * Set only by init(); preloadWebpImage dereferences it with !!, so init() must run before any
     * preload call.
     */
    var app: Application? = null
    /**
     * Bound to the main looper. Every dispatch, pause and list removal in this class is posted
     * here, so they run in posting order on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * removeAnimation removes entries from this list only through the handler, so that mutation
     * always happens on the main thread.
     */
    val runningAnimations = ArrayList<BindingTarget>()
    /**
     * Requested present types for which isPresentSupported answers false, whatever the current
     * present is.
     */
    val excludedPresentTypes = listOf(-12, -26, -14, -13, -60)
    /**
     * Current present types that make isPresentSupported answer false for every requested type not
     * already excluded.
     */
    val skipPresentTypes = listOf(10, 22)
    /**
     * Maps a preloaded webp path to its style id. Filled by preloadWebpImage and emptied by
     * init(); the webp branch only checks whether a path is a key.
     */
    val pathToStyleId = HashMap<String, String>()
    /**
     * The JVM setter is renamed because the default name setEnabled(boolean) would clash with the
     * overridden setEnabled method below.
     */
    @set:JvmName("enabledValue")
    var enabled: Boolean = true

    /**
     * Reads the JSON description at attributes' path, then turns each entry into an ObjectAnimator
     * on view. It joins them in one AnimatorSet by playMode and posts the tracker for dispatch on
     * the main thread.
     */
    override fun playViewAnimation(
        context: Context?,
        view: View?,
        attributes: AnimationItemAttribute?,
        callback: AnimationCallback?,
    ) {
        if (!isAnimationEnabled()) {
            return
        }
        // mStyleId must be non-null even though this method never reads it; a missing context or
        // view also ends the call silently.
        if (attributes == null || attributes.mStyleId == null || context == null || view == null) {
            return
        }
        // Handed to AnimatorEndListener below, so it is informed when the built set ends.
        val stateCallback = BoolStateTask(this, 1)
        val animation = AnimatorTracker()
        animation.animators = ArrayList()
        val animationSet = animation.animators
        val mAnimationSetCache = HashMap<String, AnimationSet?>()
        animation.callback = callback
        // Parses only when the path is null or has no entry in the map. An empty path or no
        // current theme yields null, which takes the early-exit branch further down.
        var animationSetBean = if ((attributes.getPath() == null) || (!mAnimationSetCache.containsKey(attributes.getPath()))) {
            val skin = SkinManager.getInstance()
            val themeInfo = skin.loadCurrentThemeInfo()
            if (!TextUtils.isEmpty(attributes.getPath()) && themeInfo != null) {
                // Asset skins read the description from the app's assets, and other skins read it
                // from the sdcard path.
                val jsonString: JSONObject? = if (skin.isAssertSkin()) {
                    AssetLoader.instance.readAssetJson(context, attributes.getPath())
                } else {
                    AssetLoader.instance.readSdcardJson(context, attributes.getPath())
                }
                val builder = GsonBuilder()
                // Registering the adapter for the abstract bean type lets it decide which concrete
                // bean each entry of the animations list becomes.
                builder.registerTypeAdapter(AbstractAnimationBean::class.java, AnimationBeanAdapter())
                val animationSetCurrent = builder.create().fromJson(jsonString.toString(), AnimationSet::class.java)
                mAnimationSetCache.put(attributes.getPath(), animationSetCurrent)
                animationSetCurrent
            } else {
                null
            }
        } else {
            mAnimationSetCache.get(attributes.getPath())
        }

        // With nothing to play, the tracker is still prepared and posted so its callback path
        // runs. It has no animatorSet and prepared stays false.
        if ((animationSetBean?.animations == null) || ((animationSetBean.animations).isEmpty())) {
            animation.prepare()
            handler.post(DispatchTask(2, this, animation))
            return
        }
        animation.animatorSet = AnimatorSet()
        // Entries whose type is null or not one of the three names below are skipped and add no
        // animator.
        for (i in animationSetBean.animations.indices) {
            val animationBean = animationSetBean.animations.get(i)
            when (animationBean?.getType()) {
                "translate" ->  {//平移动画
                    val bean = animationBean as TranslateAnimationBean
                    // One animator drives both axes at once, from (fromX, fromY) to (toX, toY) in
                    // translation pixels.
                    val fromXHolder = PropertyValuesHolder.ofFloat(
                        View.TRANSLATION_X,
                        bean.getFromX(), bean.getToX()
                    )
                    val fromYHolder = PropertyValuesHolder.ofFloat(
                        View.TRANSLATION_Y,
                        bean.getFromY(), bean.getToY()
                    )
                    var translateAnimation = ObjectAnimator.ofPropertyValuesHolder(
                            view, fromXHolder, fromYHolder
                        )
                    AnimatorTracker.applyBean(translateAnimation, animationBean)
                    animationSet.add(translateAnimation)
                }
                "scale" -> {//缩放动画
                    val bean = animationBean as ScaleAnimationBean
                    // A missing bound falls back to 0f, so a bean without toX/toY shrinks the view
                    // to nothing.
                    val fromX = bean.getFromX()?.toFloat() ?: 0f
                    val toX = bean.getToX()?.toFloat() ?: 0f
                    val fromY = bean.getFromY()?.toFloat() ?: 0f
                    val toY = bean.getToY()?.toFloat() ?: 0f
                    val scaleXHolder = PropertyValuesHolder.ofFloat(
                        View.SCALE_X,
                        fromX, toX
                    )
                    val scaleYHolder = PropertyValuesHolder.ofFloat(
                        View.SCALE_Y,
                        fromY, toY
                    )
                    var scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(
                            view, scaleXHolder, scaleYHolder
                        )
                    // The pivot is a percentage of the view's current size. With width 200 and
                    // pivotX 50, pivotX becomes 200 * 50 / 100 = 100, the horizontal centre. A
                    // view not yet laid out has width 0, so its pivot is 0.
                    view.pivotX = (view.width * bean.getPivotX() / 100)
                    view.pivotY = (view.height * bean.getPivotY() / 100)

                    AnimatorTracker.applyBean(scaleAnimation, animationBean)
                    animationSet.add(scaleAnimation)
                }
                "rotate" -> {//旋转动画
                    val bean = animationBean as RotateAnimationBean
                    // Degrees are converted to float for View.ROTATION, from getFromDegree to
                    // getToDegree.
                    val rotateAnimation = ObjectAnimator.ofFloat(
                            view, View.ROTATION,
                            bean.getFromDegree().toFloat(), bean.getToDegree().toFloat()
                        )
                    // Same percentage pivot as the scale case. It is written straight to the view,
                    // so a later entry in the set overwrites the pivot an earlier one set.
                    view.pivotX = (view.width * bean.getPivotX() / 100)
                    view.pivotY = (view.height * bean.getPivotY() / 100)
                    AnimatorTracker.applyBean(rotateAnimation, animationBean)
                    animationSet.add(rotateAnimation)
                }
            }
        }

        // Any playMode other than "together" or "sequence" adds no child animators to the set.
        when (animationSetBean.playMode) {
            "together" -> {//同时
                animation.animatorSet?.playTogether(animationSet)
            }
            "sequence" -> {//顺序
                animation.animatorSet?.playSequentially(animationSet)
            }
        }
        // The end listener gets both the state task and the tracker, so the end of the whole set
        // reaches them, not the end of each child.
        animation.animatorSet?.addListener(AnimatorEndListener(stateCallback, animation))
        // Marks the tracker as fully built before prepare(), which is the difference from the
        // empty-list branch above.
        animation.prepared = true

        animation.prepare()
        handler.post(DispatchTask(2, this, animation))
    }

    /**
     * Builds one animation target by attributes' type. Every non-null target is prepared here and
     * then posted for dispatch on the main thread.
     */
    override fun playAnimation(
        context: Context?,
        view: JoviAnimationView?,
        attributes: AnimationItemAttribute?,
        callback: AnimationCallback?,
    ) {
        // The null checks come before the enabled check here, the reverse of playViewAnimation.
        // Either way the call just returns.
        if ((attributes == null) || (attributes.mStyleId == null) || (context == null)
            || (view == null)) {
            return
        }
        
        if (!isAnimationEnabled()) {
            return
        }
        
        val bindingTarget: BindingTarget? = when (attributes.getType()) {
            "lottie" -> {
                val stateTask = RequestStateTask(this, 0)
                WebpRequest().apply {
                    this.context = context
                    this.view = view
                    this.callback = callback
                    this.attribute = attributes
                    this.stateListener = stateTask
                }
            }
            "webp" -> {
                // True only when preloadWebpImage has already recorded this path since the last
                // init().
                val containsKey = pathToStyleId.containsKey(attributes.getPath())
                val effectCallback = EffectCallback(1, this)
                WebpAnimationModel(context, view, attributes,
                    callback, containsKey, effectCallback)
            }
            "gif" -> {
                // Given to the frame listener created below along with the callback and request.
                val callbackTask = PlayDefaultTask(this)
                val gif = GifRequest().apply {
                    // getMulti() returning false clears earlier animations from the layer first.
                    // True or null keeps them, so several can overlap.
                    if ((attributes.getMulti() == false)) {
                        view.removeAllViews()
                    }
                    this.callback = callback
                    this.view = view
                    val themeInfo =
                        SkinManager.getInstance().loadCurrentThemeInfo()
                    if ((!TextUtils.isEmpty(attributes.getPath()))
                        && (themeInfo != null)) {
                        // Raw gif bytes come from assets for asset skins, otherwise from the
                        // sdcard path; null bytes leave the request unprepared.
                        val data = if (SkinManager.getInstance().isAssertSkin()) {
                            AssetLoader.instance.readAssetBytes(context, attributes.getPath())
                        }else {
                            AssetLoader.instance.readSdcardBytes(context, attributes.getPath())
                        }
                        if ((data != null)) {
                            try {
                                val gifDrawable = pl.droidsonroids.gif.GifDrawable(data)
                                drawable = gifDrawable
                                // A repeat of -1 passes 0 to d, a positive repeat passes itself,
                                // and 0 or other negatives leave the drawable as built.
                                if (attributes.getRepeat() == -1) {
                                    gifDrawable.d(0)
                                }
                                if (attributes.getRepeat() > 0) {
                                    gifDrawable.d(attributes.getRepeat())
                                }
                                gifDrawable.e(attributes.getSpeed().toFloat())
                                imageView = GifImageView(context)
                                // A negative scale type keeps the ImageView default. Otherwise it
                                // indexes ScaleType.values(), so it must be below the number of
                                // ScaleType constants. It is applied again after the drawable is
                                // set.
                                if (attributes.getScaleType() >= 0) {
                                    imageView?.scaleType = ScaleType.values()[attributes.getScaleType()]
                                }

                                // The listener is added to the drawable's h collection, so frame
                                // events reach the callback, the default task, this request and
                                // the layer view.
                                val listener = GifFrameListener(callback, callbackTask, this, attributes, view)
                                gifDrawable.h.add(listener)
                                
                                if (attributes.getInterrupt() == true) {
                                    // When interrupt is true, a touch listener on the whole layer
                                    // is handed the callback, the request and the layer view.
                                    view.setOnTouchListener(GifTouchListener(callback, this, view))
                                }
                                imageView?.setImageDrawable(gifDrawable)
                                if (attributes.getScaleType() >= 0) {
                                    imageView?.scaleType = ScaleType.values()[attributes.getScaleType()]
                                }
                                // -1 is MATCH_PARENT, so the image fills the layer unless both
                                // width and height are positive.
                                var mWidth = -1
                                var mHeight = -1
                                if ((attributes.getWidth() > 0)
                                    && (attributes.getHeight() > 0)) {
                                    mWidth = attributes.getWidth()
                                    mHeight = attributes.getHeight()
                                }
                                // x and y are the image centre. With x 300 and width 100 the left
                                // edge is 250. A negative x or y leaves the position untouched.
                                if (attributes.getX() >= 0 && attributes.getY() >= 0) {
                                    imageView?.x = (attributes.getX() - attributes.getWidth() / 2).toFloat()
                                    imageView?.y = (attributes.getY() - attributes.getHeight() / 2).toFloat()
                                }
                                layoutParams =
                                    RelativeLayout.LayoutParams(mWidth, mHeight)

                                // Reached only if every step above succeeded. An IOException skips
                                // it, logs, and reports the error to the callback.
                                prepared = true
                            } catch (e: IOException) {
                                LogUtil2.logError("gif", " error $e")
                                callback?.onError("error $e")
                            }
                        }
                    }
                }
                gif
            }
            "svga" -> {
                // Given to SvgaCallback, which the SVGAImageView uses as its callback.
                val requestTask = BoolStateTask(this, 0)
                val svga = SvgaRequest().apply {
                    if (attributes.getMulti() == false) {
                        view.removeAllViews()
                    }
                    this.view = view
                    this.callback = callback
                    val themeInfo =
                        SkinManager.getInstance().loadCurrentThemeInfo()
                    if ((!TextUtils.isEmpty(attributes.getPath()))
                        && (themeInfo != null)) {
                        // The stream is opened from assets for asset skins, or from an existing
                        // file otherwise. A failed open is logged and yields null, and no image
                        // view is built.
                        val data: InputStream? = if (SkinManager.getInstance().isAssertSkin()) {
                            val path = attributes.getPath()
                            if (!TextUtils.isEmpty(path)) {
                                try {
                                    context.assets.open(path)
                                } catch (e: IOException) {
                                    LogUtil2.logError(
                                        "BaseMediaFileCache",
                                        "getAssertsInputStream:stacktrace:" + VLog.getStackTraceString(e)
                                    )
                                    null
                                }
                            } else {
                                null
                            }
                        } else {
                            val path = attributes.getPath()
                            if (!TextUtils.isEmpty(path) && File(path).exists()) {
                                try {
                                    FileInputStream(path)
                                } catch (e: FileNotFoundException) {
                                    LogUtil2.logError(
                                        "BaseMediaFileCache",
                                        "getSdcardInputStream:stacktrace:" + VLog.getStackTraceString(e)
                                    )
                                    null
                                }
                            } else {
                                null
                            }
                        }
                        if (data != null) {
                            imageView = SVGAImageView(context, null, 0).also {
                                it.callback = SvgaCallback(this, requestTask, attributes)
                            }
                            if (attributes.getScaleType() >= 0) {
                                imageView?.scaleType = ScaleType.values()[attributes.getScaleType()]
                            }
                            // The repeat value is passed straight to the view's loops.
                            imageView?.loops = attributes.getRepeat()
                            if (attributes.getInterrupt() == true) {
                                view.setOnTouchListener(SvgaTouchListener(this, view))
                            }
                            // The scale value sets the view scale, so a scale of 0 hides the image.
                            imageView?.scaleX = attributes.getScale().toFloat()
                            imageView?.scaleY = attributes.getScale().toFloat()
                            imageView?.alpha = attributes.getAlpha().toFloat()
                            // Same sizing rule as gif: -1 fills the parent unless both dimensions
                            // are positive.
                            var mWidth = -1
                            var mHeight = -1
                            if ((attributes.getWidth() > 0)
                                && (attributes.getHeight() > 0)) {
                                mWidth = attributes.getWidth()
                                mHeight = attributes.getHeight()
                            }
                            layoutParams = RelativeLayout.LayoutParams(mWidth, mHeight)
                            // Centre-based placement as in the gif branch. Here it follows the
                            // layout params instead of preceding them.
                            if (attributes.getX() >= 0 && attributes.getY() >= 0) {
                                imageView?.x = (attributes.getX() - attributes.getWidth() / 2).toFloat()
                                imageView?.y = (attributes.getY() - attributes.getHeight() / 2).toFloat()
                            }
                            // Set before parsing starts, so the request counts as prepared even
                            // though the parse result comes later through SvgaParseCallback.
                            prepared = true

                            val parser = SVGAParser(context)
                            // The open stream, the style id and a parse callback holding this
                            // request are handed to the parser.
                            parser.c(data, attributes.mStyleId, SvgaParseCallback(this), true)
                        }
                    }
                }
                svga
            }
            else -> null
        }
        // Gif and svga requests are non-null even when their data failed to load. They are still
        // prepared and posted, with prepared left false.
        if (bindingTarget != null) {
            bindingTarget.prepare()
            handler.post(DispatchTask(2, this, bindingTarget))
        }
    }

    /** The animation layers over the keyboard by name ("top", "bubble", "bubble_bg"), added by the input view. */
    val layers = HashMap<String, JoviAnimationView>()

    /** The skin's animation of the "top" layer, set with the skin; none until then. */
    var topAnimation: AnimationItemAttribute? = null

    /** Plays [item] in the layer [name]; nothing while that layer is missing. */
    fun playAnimation(name: String, item: AnimationItemAttribute) {
        // app stays null before init() and a missing layer gives a null view; either makes the
        // call return without playing.
        playAnimation(app, layers[name], item, null)
    }

    /** Plays the skin's top animation in the "top" layer. */
    fun playTopAnimation() {
        topAnimation?.let { playAnimation("top", it) }
    }

    /** Places [item] at the centre of [view] (window coordinates); null while the view is not laid out. */
    fun getAnimItemPosInView(context: Context, view: View, item: AnimationItemAttribute): AnimationItemAttribute? {
        // Returns null until layout has given the view a positive size.
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        val location = IntArray(2)
        view.getLocationInWindow(location)
        // Centre in window coordinates. A view at window (40, 600) sized 100 by 60 gives x 90 and
        // y 630. The gif and svga branches read these as the image centre, and item is changed in
        // place.
        item.setX(location[0] + view.width / 2)
        item.setY(location[1] + view.height / 2)
        return item
    }

    fun removeAnimation(bindingTarget: BindingTarget) {
        // Posting queues the removal behind any dispatch already waiting, and keeps the list
        // changes on the main thread.
        handler.post {
            runningAnimations.remove(bindingTarget)
        }
    }

    /**
     * Only disabling posts the pause task; re-enabling just lets later play calls pass
     * isAnimationEnabled().
     */
    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) {
            LogUtil2.logInfo("AnimationManager", "pause")
            handler.post(BoolDispatchTask(3, this))
        }
       
    }

    /**
     * Example: present -12 gives false at once. Present 5 gives false while the current present
     * type is 10 or 22, and true otherwise.
     */
    override fun isPresentSupported(present: Int): Boolean {
        val instance = PresentManagerHolder.instance
        var currentPresentType = instance.currentPresent.presentType
        if (excludedPresentTypes.contains(present))
            return false
        return !(skipPresentTypes.contains(currentPresentType))
    }

    override fun isAnimationEnabled(): Boolean {
        // All three must hold: the skin_animation_enable setting is on, the input view is not in
        // edit mode, and enabled is true.
        val config = ImeViewManagerApi.getInstance().config
        return ImeSettings.getChineseAssociateConfig().getBooleanValue(
            "skin_animation_enable"
        ) && config.isEditMode() == false && enabled == true
    }

    /**
     * Builds a LottieRequest with its own empty layer list and a 10-entry bitmap LRU cache. It
     * prepares it inside apply and posts it like the other targets.
     */
    override fun playAnimationWithListener(
        context: Context?,
        host: SoftKeyHost?,
        attributes: AnimationItemAttribute?,
        callback: AnimationCallback?,
        listener: ValueChangeListener?,
    ) {

        if (!isAnimationEnabled()) {
            return
        }
        // The host's container must exist, but unlike playAnimation no style id is required.
        if ((attributes == null) || (context == null)
            || (host == null || host.container == null)) {
            return
        }

        // RequestStateTask(this, 1) is set as the lottie request's state listener.
        val callbackTask = RequestStateTask(this, 1)
        val lottie = LottieRequest().apply {
            layers = ArrayList()
            bitmapCache = LruCache(10)
            this.host = host
            this.context = context
            this.callback = callback
            valueChangeListener = listener
            attribute = attributes
            stateListener = callbackTask
            prepare()
        }
        handler.post(DispatchTask(2, this, lottie))
    }

    /**
     * The parameters run width, styleId, path, height. Warms Glide's cache for an sdcard skin's
     * webp file so a later play can find it, then records the path.
     */
    override fun preloadWebpImage(width: Int, styleId: String, path: String, height: Int) {
        var width = width
        var height = height
        // Non-positive sizes fall back to 1080 wide and 820 high before preloading.
        if ((width <= 0)) {
            width = 1080
        }
        if ((height <= 0)) {
            height = 820
        }
        // Asset skins and states with no current theme are skipped; only sdcard files are
        // preloaded here.
        if ((SkinManager.getInstance()
                .loadCurrentThemeInfo() != null) && (false == SkinManager.getInstance()
                .isAssertSkin())) {
            val file = File(path)
            // The path must be non-empty, name an existing file, and end in "webp" in any letter
            // case.
            if (!TextUtils.isEmpty(path) && file.exists() == true && path.lowercase()
                    .endsWith("webp")) {
                // Glide decodes the file as a bitmap at the given size, keeping the decoded
                // resource in its disk cache.
                val data = Glide.with(app!!).asBitmap().load(file).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                data.preload(width, height)
                pathToStyleId.put(path, styleId)
            }
        }
    }

    override fun pause() {
        LogUtil2.logInfo("AnimationManager", "pause")
        // Posts the same task as setEnabled(false) but leaves enabled unchanged, so later play
        // calls still run.
        handler.post(BoolDispatchTask(3, this))
    }

    override fun init() {
        this.app = ModuleApp.app
        // Emptying the record means no webp path counts as preloaded until preloadWebpImage runs
        // again.
        pathToStyleId.clear()
    }

    companion object {
        /** The one key-effect manager that the skin's tools and touch feedback share. */
        @JvmStatic
        val instance: AnimationManager by lazy { AnimationManager() }

        /** The same manager, as the touch listeners that play named layers call it. */
        @JvmStatic
        val player: AnimationManager
            get() = instance
    }
}
