package util

import app.util2.SettingUtils
import appcontext.AppContextHolder
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.greendao.PhraseDao
import database.PhraseDaoHelper

/** The game scene's phrases: the game phrases (type 1) stored for the app in front. */
object GameSceneUtils {
    /** Read on the caller's thread; throws if no application has been created yet. */
    @JvmStatic
    fun current(): MutableList<Phrase?> =
        PhraseDaoHelper.getInstance(AppContextHolder.getAppContext())
            .query(PhraseDao.Properties.Title.eq(SettingUtils.currentPackage), PhraseDao.Properties.Type.eq(1))
            .toMutableList()
}
