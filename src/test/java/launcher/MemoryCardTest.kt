package launcher

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import app.card.CardDetail
import app.card.CardItem
import app.storage.MmkvStore
import com.google.gson.Gson
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.db.bean.Person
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

/**
 * The memory app (its package and its person-data provider) holds a person with a phone number,
 * which the user had imported into the keyboard: at the editor's start the cards are brought up to
 * date from the memory app, and typing the card's title (shoujihao) offers the number; a tap commits it.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MemoryCardTest {
    /** The memory app's provider: switched on, not locked, one person with one phone number. */
    class MemoryApp : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(uri.lastPathSegment!!)).apply {
                addRow(arrayOf<Any>(when (uri.lastPathSegment) {
                    "PersonData_isAppEncrypt_state" -> 0
                    "PersonData_name" -> "[\"大明\"]"
                    "Persondata_vivo_input_method" -> "[{\"id\":\"1\",\"personName\":\"大明\",\"relationshipType\":\"本人\"," +
                        listOf("phoneNumberList", "emailList", "detailAddressList", "companyAddressList", "idNumber", "cardNumberList",
                            "passportNumber", "personDriveList", "carDriveList", "taxpayerNumberList", "socialSecurityNumberList",
                            "travelPermitNumberList", "degreeCertificateNumberList", "graduationCertificateNumberList")
                            .joinToString(",") { "\"$it\":" + if (it == "phoneNumberList") "{\"p1\":\"13800138000\"}" else "{}" } + "}]"
                    else -> 1
                }))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun aStoredMemoryCardIsOfferedInAMatchingEditor() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.vivo.favorite"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.vivo.favorite"
                metaData = Bundle().apply { putInt("com.vivo.favorite.inputMethod.share", 1) }
            }
        })
        Robolectric.buildContentProvider(MemoryApp::class.java).create(ProviderInfo().apply { authority = "com.vivo.favorite.PersonData" })
        // the phone number as the keyboard's import page keeps it once the user imported it
        val phone = CardItem("p1", 2, 201, "手机号", "13800138000", "手机号", 1L, true, 1L)
        MmkvStore.instance.putString("k_v_memory_profile", Gson().toJson(listOf(Person("1", "大明", "", "本人", mutableListOf(CardDetail(mutableListOf(phone)))))))
        val host = Host(InputType.TYPE_CLASS_TEXT)
        repeat(10) { host.idle() }
        for (key in "shoujihao") assertTrue(host.tap(key.toString()))
        assertTrue(host.candidates().toString(), host.pick("13800138000"))
        assertEquals("13800138000", host.editor.text.toString())
        assertEquals(emptyList<String>(), host.candidates())
    }
}
