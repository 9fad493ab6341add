/*
 * Final step of building a custom keyboard skin from a picked picture. It shows the cropped
 * picture under a brightness filter, an optional live keyboard preview, a brightness seek bar and
 * a colour gradient seek bar. initData reads the crop description (dataBean) and the picture URI
 * from the intent before onCreate uses them. onCreate loads the picture as a GIF or a still
 * bitmap, lays it out with the crop offsets, and wires the seek bars and toolbar buttons to
 * listener classes. Companion helpers patch JSON files, save the GIF or write a WebP under the
 * theme's animation folder, then switch to the new theme and leave. The lifecycle overrides keep a
 * "showing custom skin page" setting in step with whether the page is in front.
 */
package com.vivo.ai.ime.skin.skincreate

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.shapes.RectShape
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.vivo.ai.ime.clipboard.ClickDispatchListener
import com.vivo.ai.ime.commonphrase.bar.DispatchingClickListener
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.skin.R
import com.vivo.ai.ime.skin.skincreate.customeview.DataBean
import com.vivo.ai.ime.skin.skincreate.customeview.SoftKeyboardFontView
import com.vivo.ai.ime.ui.panel.view.seekbar.CustomSeekBar
import com.vivo.ai.ime.ui.panel.view.seekbar.VigourSeekbarCompat
import com.vivo.ai.ime.ui.skin.view.activity.VBaseActivity
import skinedit.SkinUtils
import logging.StackTraceLogger
import app.skin.GradientShaderFactory
import app.skin.PercentSeekListener
import app.skin.SkinSeekBarListener
import app.util.ColorFilterUtil
import app.util2.DeviceUtils
import app.util2.FileUtils
import app.util2.LogUtil2
import app.util2.SettingUtils
import app.util2.UiUtils
import config.ConfigModule
import ime.background.BaseSkinStyleAdapter
import ime.present.ImeController
import keyboard.KeyboardXmlReader
import keyboard.SoftKeyboardModel
import keyboard.render.FontViewTask
import permission.PermissionApi
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SkinCreateFinalActivity : VBaseActivity() {

    private val TAG = "SkinCreateFinalActivity"

    var selectedIndex = -1
    var flagValue: Boolean? = false

    lateinit var rootLayout: RelativeLayout
    lateinit var progressLayout: RelativeLayout
    lateinit var showLayout: RelativeLayout
    lateinit var bgImageView: ImageView
    lateinit var backgroundView: ImageView
    lateinit var previewImageView: ImageView
    lateinit var keyboardView: SoftKeyboardFontView
    lateinit var keyboardContainer: LinearLayout
    lateinit var colorSeekBar: SeekBar
    lateinit var adjustSeekBar: VigourSeekbarCompat
    lateinit var foregroundView: ImageView
    lateinit var progressText: TextView
    lateinit var gifDrawable: pl.droidsonroids.gif.GifDrawable
    /** The mark over a GIF picture's preview; this page's layout has none. */
    var gifMarkView: View? = null
    var imageUri: Uri? = null
    lateinit var textColor: String
    /** The saved skin's cloud (panel) colour as hex without "#", from the preview's dominant colour. */
    var cloudColor = "000000"
    @JvmField
    var selectedColor = 0
    var mTag = false
    var dataBean: DataBean? = null

    var bitmap: Bitmap? = null

    lateinit var keyboardLayout: SoftKeyboardModel

    var savedPath: String? = null

    /**
     * Forces a font scale of 1.0 so the system text-size setting does not change this page's
     * layout. When the scale is already 1.0, an empty Configuration is applied, which overrides
     * nothing. A failure in applyOverrideConfiguration is logged and the context stays as it was.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        try {
            val config = Configuration()
            if (this.applicationContext.resources.configuration.fontScale != 1.0f) {
                config.fontScale = 1.0f
            }
            applyOverrideConfiguration(config)
        } catch (exp: java.lang.Exception) {
            StackTraceLogger.logStackTraceWithMessage(
                exp,
                StringBuilder("applyOverrideConfiguration for context ").append(this).append("with exception "),
                "SkinCreateFinalActivity"
            )
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_customeview_final
    }

    override fun initData() {
        val intent: Intent = getIntent()
        try{
            // A parsing failure is only logged and leaves dataBean or imageUri null, yet onCreate
            // reads dataBean with !!, so the intent must carry it.
            dataBean = intent.getParcelableExtra("dataBean")
            imageUri = intent.getParcelableExtra<Uri>("URI_KEY");
        }catch (e:Exception) {
            LogUtil2.e(TAG,e.toString())
        }
        // This flag is true while the page is in front. onBackPressed, onPause and onDestroy clear
        // it, and onRestart and onResume set it again.
        SettingUtils.setShowOnCustomSkinPage(true)
    }

    override fun onBackPressed() {
        SettingUtils.setShowOnCustomSkinPage(false)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != bitmap) {
            // Recycled after super.onDestroy, because foregroundView and bgImageView both display
            // this bitmap while the page is alive.
            bitmap!!.recycle()
        }
        SettingUtils.setShowOnCustomSkinPage(false)
    }

    override fun onRestart() {
        super.onRestart()
        SettingUtils.setShowOnCustomSkinPage(true)
    }

    override fun onResume() {
        super.onResume()
        SettingUtils.setShowOnCustomSkinPage(true)
    }

    override fun onPause() {
        super.onPause()
        SettingUtils.setShowOnCustomSkinPage(false)
        // Closes any permission dialog PermissionApi is showing, so it does not outlive the paused
        // page.
        PermissionApi.ApiGroup.ApiHolder.instance.dismissPermissionDialog()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwarded so PermissionApi can deliver the result to its pending request callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionApi.ApiGroup.ApiHolder.instance.onRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults
        )
    }


    //默认方式
    companion object {
        const val DEFAULT_MODE = 0

        /**
         * Rewrites one value of a JSON file in place. The json argument is compiled as a JsonPath
         * expression, the node it selects is set to the string inner_path, and the whole document
         * is reformatted and written back to path. A null or empty expression, a null path, and
         * read or parse errors are all caught and logged before the write step, leaving the file
         * as it was.
         */
        @JvmStatic
        fun writeJsonValue(path: String?, json: String?, inner_path: String?)
        {
            try {
                val fileStr = FileUtils.readFileToString(path!!)
                val document = com.jayway.jsonpath.JsonPath.parse(fileStr)
                val arr = emptyArray<com.jayway.jsonpath.Predicate>()
                if (json!!.length == 0) {
                    throw IllegalArgumentException("json can not be null or empty")
                } else {
                    val jsonPath = com.jayway.jsonpath.JsonPath.compile(json, *arr)
                    document.set(jsonPath, inner_path)
                    val writeString = FileUtils.formatJson(document.jsonString())
                    FileUtils.writeFile(path, writeString)
                }

            } catch (e: Exception) {
                LogUtil2.e("FileUtil-writeConfigToFile", e.toString())
            }
        }

        @JvmStatic
        fun colorToHex(color: Int): String {
            val red: Int = Color.red(color)
            val green: Int = Color.green(color)
            val blue: Int = Color.blue(color)
            return String.format("%02x%02x%02x", red, green, blue)
        }

        @JvmStatic
        fun saveBgGif(it: SkinCreateFinalActivity, themePath: String): Unit {
            val path = themePath + "/animation"
            val progress = it.adjustSeekBar.currentTickLevel
            try {
                // Brightness is the tick level over ten, so tick 5 gives 0.5, the same value
                // onCreate feeds the preview filter. A fresh GifDrawable is opened from imageUri,
                // and any failure, including a null imageUri, is only logged.
                val currentTempPercent = progress.toFloat() / 10
                ColorFilterUtil.saveGif(
                    pl.droidsonroids.gif.GifDrawable(
                        it.contentResolver,
                        it.imageUri!!
                    ), path, currentTempPercent, it.dataBean
                )
            } catch (ex: java.lang.Exception) {
                StackTraceLogger.logStackTrace(ex, StringBuilder("saveBgGif:stacktrace:"), "SkinCreateFinalActivity")
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun saveBgWebp(it: SkinCreateFinalActivity, themePath: String) {
            val path = themePath + "/animation/res_bg2.webp"
            val bitmap = (it.bgImageView.drawable as BitmapDrawable).bitmap
            val out = FileOutputStream(File(path))
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out)
            out.close()
        }

        @JvmStatic
        fun switchThemeAndReturn(it: SkinCreateFinalActivity, localThemePath: String) {
            // Applies the new theme through its theme_info.json file, then starts the action
            // intent below and finishes this page.
            SkinManager.ApiHolder.getInstance().switchTheme(localThemePath + "/theme_info.json")
            val intent = Intent()

            // The lite theme package is tried only when the main one is not installed. If the main
            // package is installed without meta-data, or neither package is found, the intent gets
            // no package and the system resolves it by its action alone.
            try {
                val appInfo = it.packageManager.getApplicationInfo(
                    "com.bbk.theme",
                    PackageManager.GET_META_DATA
                )
                val metaData = appInfo.metaData
                if (metaData != null) {
                    intent.setPackage("com.bbk.theme")
                }
            } catch (e: PackageManager.NameNotFoundException) {
                LogUtil2.i("PackageUtils", "com.bbk.theme not found!!!")

                try {
                    val liteAppInfo = it.packageManager.getApplicationInfo(
                        "com.bbk.lite.theme",
                        PackageManager.GET_META_DATA
                    )
                    val liteMetaData = liteAppInfo.metaData
                    if (liteMetaData != null) {
                        intent.setPackage("com.bbk.lite.theme")
                    }
                } catch (ex: PackageManager.NameNotFoundException) {
                    LogUtil2.i("PackageUtils", "com.bbk.lite.theme not found!!!")
                }
            }
            intent.action = "com.vivo.inputmethod.action.show"
            intent.putExtra("fromDiyskin", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            it.startActivity(intent)
            it.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar.setEditMode(true)
        toolbar.setTitleDividerVisibility(false)

        val displayMetrics = this.applicationContext.resources.displayMetrics
        // The preview is 90% of the screen width, with a 972-pixel fallback when the width reads
        // 0, and its height keeps a 972:680 ratio. A 1080-pixel-wide screen gives 972 by 680.
        val keyboardWidth = if (displayMetrics.widthPixels != 0)  displayMetrics.widthPixels * 9 / 10 else 972
        val keyboardHeight = keyboardWidth * 680 / 972

        val ime = ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder
        // The preview keyboard is built only while the input method's view is showing. Otherwise
        // keyboardLayout, keyboardContainer and keyboardView stay uninitialized and must not be
        // read.
        if (ime.imeView != null && ime.imeView.isShowing()) {
            keyboardLayout = KeyboardXmlReader.read(resources, R.xml.pinyin_26_normal, null)
            val maxRowSize =
                if (keyboardLayout.mKeyRows == null || keyboardLayout.mKeyRows!!.size < 5) 5f else 4f.coerceAtLeast(
                    2f
                )
            DeviceUtils.dpToPx(this, 5f)
            DeviceUtils.dpToPx(this, maxRowSize)

            keyboardContainer = findViewById(R.id.softkeyboardview)
            val view = SoftKeyboardFontView(this)
            PointF()
            view.touchMode = 1
            view.isKeyDown = false
            view.isSliding = false
            Handler(Looper.getMainLooper())
            view.pressedKey = null
            view.keyboardWidth = keyboardWidth
            view.keyboardHeight = keyboardHeight
            view.setWillNotDraw(false)
            view.drawTask = FontViewTask(view, 1)
            DeviceUtils.dpToPx(view.context, 12f)
            view.isEnabled = true
            keyboardView = view
            // Uses the same progress 0.0 as textColor below, so the initial preview color matches
            // the hex that gets saved.
            SoftKeyboardModel.sLastTouchIndex = SkinUtils.colorAt(0.0f)
            keyboardView.setSoftKeyboard(keyboardLayout)
            keyboardContainer.addView(keyboardView)
        }

        rootLayout = findViewById(R.id.root)
        progressLayout = findViewById(R.id.relProgressBar)
        showLayout = findViewById(R.id.show)

        adjustSeekBar = findViewById(R.id.seek_bar)
        adjustSeekBar.setTickCount(10)

        // Ten ticks with a start at tick 5, which the brightness filter below turns into 0.5
        // before the user moves the bar.
        adjustSeekBar.currentTickLevel = 5

        // The saved text colour starts as the gradient's first colour, written as hex without "#".
        textColor = colorToHex(SkinUtils.colorAt(0.0f))

        colorSeekBar = findViewById(R.id.seek_bar_color)

        // The colour bar's track is a rectangle with 15-pixel rounded corners, painted by the
        // gradient shader factory.
        val progress = PaintDrawable().apply {
            shape = RectShape()

            setCornerRadius(15f)
            shaderFactory = GradientShaderFactory()
        }

        colorSeekBar.progressDrawable = progress
        val seekBarCompat = adjustSeekBar
        val bgColor = Color.parseColor("#26EBEBEB")
        // There are three styling cases. A game-style bar gets a light vector track only when the
        // config reports a light skin. Style type 1 tints the background layer of its layered
        // progress drawable. Any other style is cast to CustomSeekBar and given a track colour.
        if (seekBarCompat.isGameStyle) {
            if (ConfigModule.ApiGroup.ApiHolder.lazyInstance.value.config.isLightSkin()) {
                val compat = VectorDrawableCompat.create(
                    resources,
                    com.vivo.ai.ime.ui.R.drawable.vigour_seekbar_level_horizontal_light_game_os_2_5,
                    null
                )
                seekBarCompat.seekBar.progressDrawable = compat
            }
        } else if (seekBarCompat.styleType == 1) {
            try {
                // mutate keeps the tint from changing a drawable state shared with other bars
                // built from the same resource.
                val layerDrawable = seekBarCompat.seekBar.progressDrawable.mutate() as LayerDrawable
                layerDrawable.findDrawableByLayerId(android.R.id.background)
                    .setColorFilter(bgColor, PorterDuff.Mode.SRC_OVER)
                seekBarCompat.seekBar.progressDrawable = layerDrawable
            } catch (e: Resources.NotFoundException) {
                LogUtil2.e("VigourSeekbarCompat", "setSeekBarBgColor throw exception :$e")
            }
        } else {
            (seekBarCompat.seekBar as CustomSeekBar).setTrackColor(bgColor)
        }
        try {
            // setVigourStyle is looked up by reflection. When the seek bar class lacks it, the
            // error is logged and the bar keeps its default style.
            colorSeekBar.javaClass.getMethod("setVigourStyle", Boolean::class.javaPrimitiveType)
                .invoke(colorSeekBar, true)
        } catch (e: Exception) {
            StackTraceLogger.logStackTrace(
                e,
                StringBuilder("setSeekBarStyleWithSystem:stacktrace:"),
                "SkinCreateFinalActivity"
            )
        }

        progressText = findViewById(R.id.progress)  //调整亮度的出现的进度文本

        foregroundView = findViewById(R.id.forebackground)
        // These three image views are built in code and are not placed in this page's layout.
        backgroundView = ImageView(this)
        bgImageView = ImageView(this)
        previewImageView = ImageView(this)

        toolbar.setCenterTitleText(resources.getText(R.string.skin_brighess_adjust))
        toolbar.setRightButtonText(resources.getText(R.string.skin_creat_done_hint))
        toolbar.setLeftButtonText(resources.getText(com.vivo.ai.ime.ui.R.string.back))
        if (UiUtils.isStateFlagOn()) {
            UiUtils.refreshView(foregroundView)
            UiUtils.refreshView(rootLayout)
            UiUtils.refreshView(showLayout)
            UiUtils.refreshView(bgImageView)
            UiUtils.refreshView(backgroundView)
            UiUtils.refreshView(previewImageView)
        }

        //标题栏确定按钮
        this.setTitleRightButtonClickListener(DispatchingClickListener(19,this))

        //标题栏返回按钮
        this.setTitleLeftButtonClickListener(ClickDispatchListener(20,this))

        //调整颜色滑块监听
        colorSeekBar.setOnSeekBarChangeListener(
            SkinSeekBarListener(this)
        )

        //调整亮度滑块监听
        adjustSeekBar.setOnSeekBarChangeListener(
            PercentSeekListener(this)
        )


        // The path is read only for its MIME type, while the picture itself is loaded from
        // imageUri, so both must point at the same image.
        val imagePath = dataBean!!.path

        val options = BitmapFactory.Options()
        // These options leave inJustDecodeBounds unset, so the whole file is decoded and then
        // discarded; only outMimeType is used. outMimeType stays null when decoding fails, which
        // sends the picture to the still-image branch.
        BitmapFactory.decodeFile(imagePath, options)
        val fileExtension = options.outMimeType

        // A MIME type such as "image/gif" takes the GIF branch.
        if (!TextUtils.isEmpty(fileExtension) && fileExtension.contains("gif")) {
            // 加载GIF
            try {
                gifDrawable = pl.droidsonroids.gif.GifDrawable(this.contentResolver, imageUri!!)
                gifDrawable.d(2)
                foregroundView.setImageDrawable(gifDrawable)
                foregroundView.drawable.colorFilter =
                    ColorFilterUtil.brightnessFilter(adjustSeekBar.currentTickLevel / 10f)
                // The copy keeps the source's config, mutability and alpha, and it is a separate
                // bitmap object from its source.
                bitmap = gifDrawable.f.copy(
                    gifDrawable.f.config,
                    gifDrawable.f.isMutable()
                )
                bitmap!!.setHasAlpha(gifDrawable.f.hasAlpha())
            } catch (e: IOException) {
                android.support.v4.media.StringLogHelper.logWithStackTrace(e, StringBuilder("loadGif:stacktrace:"), "SkinCreateFinalActivity")
            }
        } else{
            // 加载JPEG、PNG、WEBP
            try {
                // use closes the stream even if decoding throws; any failure is logged and leaves
                // bitmap null.
                this.contentResolver.openInputStream(imageUri!!).use {
                    bitmap = BitmapFactory.decodeStream(it)
                    foregroundView.setImageBitmap(bitmap)
                    foregroundView.drawable.colorFilter =
                        ColorFilterUtil.brightnessFilter(adjustSeekBar.currentTickLevel / 10f)
                }
            } catch (ex: java.lang.Exception) {
                StackTraceLogger.logStackTrace(ex, StringBuilder("loadJpeg:stacktrace:"), "SkinCreateFinalActivity")
            }
        }
        // The background layer that the save renders and writes out is the same picture.
        bgImageView.setImageBitmap(bitmap)
        //根据dataBean记录的布局编辑动作对裁剪过的图片进行缩放和偏移
        val bean = dataBean
        val imageView = foregroundView
        val source = bitmap
        // When loading failed, bitmap is null and the view keeps its layout size and default
        // matrix.
        if (source != null) {
            val cropLeft = bean!!.cropLeft
            val cropTop = bean.cropTop
            val cropRight = bean.cropRight
            val cropBottom = bean.cropBottom
            val width = bean.width
            val height = bean.height
            val layoutParams = imageView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = width.toInt()
            layoutParams.height = height.toInt()
            imageView.layoutParams = layoutParams
            val matrix = Matrix()
            // Scales the whole picture to the uncropped size, crop edges included, then shifts it
            // by the left and top crops so the width×height view shows only the kept window.
            // Example: a 1000×800 source with width 600, height 400, cropLeft 100, cropRight 300,
            // cropTop 50 and cropBottom 150 scales by 1.0 and 0.75 and moves by (-100, -50).
            matrix.postScale(
                (width + cropLeft + cropRight) / source.width,
                (height + cropTop + cropBottom) / source.height
            )
            matrix.postTranslate(0.0f, 0.0f)
            matrix.postTranslate(-cropLeft, -cropTop)
            imageView.imageMatrix = matrix
        }

        // Built from the same bitmap and crop data, including when bitmap is null.
        val gradientBitmap = ColorFilterUtil.createPreviewBitmap(bitmap,dataBean)
        previewImageView.setImageBitmap(gradientBitmap)
    }
}
