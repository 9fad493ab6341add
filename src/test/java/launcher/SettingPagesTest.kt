/*
 * Opens each settings screen as a Robolectric activity, or through the program's router or launch
 * helper, and checks one piece of content or one started intent per screen. All steps share one
 * Host and the application context. A screen that starts another activity is checked by resolving
 * the recorded intent against the manifest. Data that a screen reads, the memory profile JSON and
 * a picture file, is written before that screen is built. The last step loads every activity class
 * the manifest declares, so a declared class that the build lacks fails with
 * ClassNotFoundException.
 */
package launcher

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.text.InputType
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.storage.MmkvStore
import app.util2.FileUtils
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.setting.activity.AboutSettingActivity
import com.vivo.ai.ime.setting.activity.AgreementAndPrivacyPolicyActivity
import com.vivo.ai.ime.setting.activity.CoreVersionActivity
import com.vivo.ai.ime.setting.activity.PrivacyPolicyActivity
import com.vivo.ai.ime.setting.activity.SettingsActivity
import com.vivo.ai.ime.setting.activity.UserPolicyActivity
import com.vivo.ai.ime.setting.badcase.HtmlBadCaseActivity
import com.vivo.ai.ime.skin.skincreate.SkinCreateFinalActivity
import com.vivo.ai.ime.skin.skincreate.customeview.DataBean
import com.xiaojinzi.component.impl.Router
import ime.common.app.core.setting.ui.AgreementClickSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The settings screens open from the launcher's settings screen and the program's own routes,
 * each showing its content: keyboard settings with the key feedback row and the layout dialog,
 * about (the version; the memory switch is kept), the version page, the policy pages, the
 * bad-case page's action, the agreement page's link to the user policy, skin creation's last
 * page, the memory cards (a group expands); the manifest declares only classes that the build
 * holds.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingPagesTest {
    @Test
    fun settingScreensOpenWithTheirContent() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val app = RuntimeEnvironment.getApplication()
        // Matches against the host's text dump of a view tree, so the expected strings below are
        // written in that dump's form, with quotes or a leading '#'.
        fun shows(view: View, text: String) = host.dump(view).contains(text)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().window.decorView
        assertTrue(host.tapView("Keyboard", settings))
        assertTrue(shows(settings, "#seekbar_keyboard_setting_volume"))
        assertTrue(host.tapView("Keyboard layout", settings))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Dismissing the dialog leaves none showing for the later steps.
        ShadowDialog.getLatestDialog().dismiss()

        val about = Robolectric.buildActivity(AboutSettingActivity::class.java).setup().get().window.decorView
        assertTrue(shows(about, "\"Version 1.0.0\""))
        assertTrue(host.tapView("Memory", about))
        // Tapping the memory row must leave the stored switch value true.
        assertTrue(SettingCache.getBooleanValue("vMemorySwitch"))

        val version = Robolectric.buildActivity(CoreVersionActivity::class.java).setup().get()
        assertTrue(shows(version.window.decorView, "version: stub\""))
        val lines = version.findViewById<View>(R.id.root_layout)!!
        // The version lines must start at or below the toolbar's bottom edge, not under the
        // toolbar.
        assertTrue(lines.top >= version.findViewById<View>(R.id.vToolbar)!!.bottom)

        val policies = listOf(Triple(PrivacyPolicyActivity::class.java, R.id.privacy_policy_webview, "privacy_policy.html"),
            Triple(UserPolicyActivity::class.java, R.id.user_policy_webview, "user_policy.html"))
        for ((page, web, file) in policies) {
            val view = Robolectric.buildActivity(page).setup().get().findViewById<WebView>(web)
            // The page must load the English asset URL. Opening that same asset then throws if the
            // file isn't packaged.
            assertEquals("file:///android_asset/policy/en/$file", shadowOf(view).lastLoadedUrl)
            app.assets.open("policy/en/$file").close()
        }

        FileUtils.startBadCaseActivity(app, true)
        // The helper's start is only recorded, so resolving its intent against the manifest checks
        // which activity it names.
        val badCase = shadowOf(app).nextStartedActivity
        assertEquals(HtmlBadCaseActivity::class.java.name, app.packageManager.resolveActivity(badCase, 0)!!.activityInfo.name)

        val agreement = Robolectric.buildActivity(AgreementAndPrivacyPolicyActivity::class.java).setup().get().window.decorView
        // Collects the views whose text is the explain string with the detail string formatted
        // into it.
        val explained = ArrayList<View>().also { agreement.findViewsWithText(it, app.getString(R.string.agreement_explain, app.getString(R.string.detail)), View.FIND_VIEWS_WITH_TEXT) }
        // Exactly one of them must hold an AgreementClickSpan; single throws on none or on
        // several.
        val link = explained.map { it as TextView }.single { (it.text as Spanned).getSpans(0, it.length(), AgreementClickSpan::class.java).isNotEmpty() }
        // Touch point: the last character's left edge, and one pixel above the first line's
        // baseline, both offset by the padding, so the touch lands on text that the test expects
        // to lie in the span.
        val x = link.totalPaddingLeft + link.layout.getPrimaryHorizontal(link.length() - 1)
        val y = link.totalPaddingTop + link.layout.getLineBaseline(0) - 1f
        // A down event followed by an up event at the same point makes the click that the span
        // handles.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) link.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        assertEquals(UserPolicyActivity::class.java.name, app.packageManager.resolveActivity(shadowOf(app).nextStartedActivity, 0)!!.activityInfo.name)

        // A real 40 by 30 PNG on disk, with matching width and height in the bean, gives the last
        // page an image to load.
        val picture = File.createTempFile("picture", ".png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val bean = DataBean().apply { path = picture.path; width = 40f; height = 30f }
        val last = Robolectric.buildActivity(SkinCreateFinalActivity::class.java, Intent(app, SkinCreateFinalActivity::class.java)
            .putExtra("dataBean", bean).putExtra("URI_KEY", Uri.fromFile(picture))).setup().get()
        assertTrue(host.tapView(last.getString(R.string.skin_creat_done_hint), last.window.decorView))
        // The page must show both the preview and a toast.
        assertTrue(last.previewImageView.drawable != null && ShadowToast.getLatestToast() != null)

        // Stored before the route opens, so the cards screen finds one profile that holds one
        // card.
        MmkvStore.instance.putString("k_v_memory_profile", """[{"id":"p1","name":"Alice","cardDetails":[{"others":[
            {"id":"c1","type":1,"index":0,"key":"mail","value":"alice@example.org","displayTitle":"Mail"}]}]}]""")
        Router.with(app).hostAndPath("Setting/VMemoryImportActivity").navigate()
        val cards = host.opened()!!.window.decorView
        // Tapping the group's name expands it, which makes the card's value appear in the dump.
        assertTrue(host.tapView("Alice", cards))
        assertTrue(shows(cards, "\"alice@example.org\""))

        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        // Class.forName throws for any declared name that the build doesn't hold, and that fails
        // the test.
        for (activity in declared) Class.forName(activity.name)
    }
}
