/*
 * Keeps three untyped slots whose meaning is fixed by the constructor used, so only the accessors
 * matching that constructor give sensible results. The scope-and-config constructor builds three
 * DAOs bound to a scope and maps entity classes to them in first, and getDao and delete rely on
 * that map. As an SVGA callback, a and onPause cast first to the animation request, second to a
 * finish callback and third to its attribute. A slot holding another type fails at the cast.
 */
package dao

import anim.AnimationFinishCallback
import com.opensource.svgaplayer.SVGACallback
import com.vivo.ai.ime.db.bean.AccidentalTouchCount
import com.vivo.ai.ime.db.bean.AppWord
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.greendao.AccidentalTouchCountDao
import com.vivo.ai.ime.greendao.AppWordDao
import com.vivo.ai.ime.greendao.PhraseDao
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute
import config.DaoConfig
import daocore.BaseDao
import daocore.DaoException
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
import scope.ScopeType
import request.SvgaRequest as SvgaAnimation

/**
 * 三个字段依构造方式用于不同场景：SVGA 动画回调、DAO 会话、类型参数、依赖集合。
 */
class DaoSession : SVGACallback {
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(first: Any?, second: Any?, third: Any?) {
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(scopeType: ScopeType?, daoConfigMap: HashMap<*, *>) {
        first = HashMap<Any?, Any?>()
        // A new DaoConfig is built from each looked-up config and then given the scope. A missing
        // key makes the non-null cast throw.
        val touchCountConfig = daoConfigMap[AccidentalTouchCountDao::class.java] as DaoConfig
        val touchCountDaoConfig = DaoConfig(touchCountConfig)
        touchCountDaoConfig.initScope(scopeType)
        val appWordConfig = daoConfigMap[AppWordDao::class.java] as DaoConfig
        val appWordDaoConfig = DaoConfig(appWordConfig)
        appWordDaoConfig.initScope(scopeType)
        val phraseConfig = daoConfigMap[PhraseDao::class.java] as DaoConfig
        val phraseDaoConfig = DaoConfig(phraseConfig)
        phraseDaoConfig.initScope(scopeType)
        // The touch-count and phrase DAOs also sit in second and third, which lets phraseDao read
        // third directly. The app-word DAO is reachable only through the map.
        second = AccidentalTouchCountDao(touchCountDaoConfig)
        val appWordDao = AppWordDao(appWordDaoConfig)
        third = PhraseDao(phraseDaoConfig)
        (first as HashMap<Any?, Any?>).put(AccidentalTouchCount::class.java, second)
        (first as HashMap<Any?, Any?>).put(AppWord::class.java, appWordDao)
        (first as HashMap<Any?, Any?>).put(Phrase::class.java, third)
    }

    constructor(classifierDescriptor: ClassifierDescriptorWithTypeParameters, arguments: List<*>, outer: DaoSession?) {
        first = classifierDescriptor
        second = arguments
        third = outer
    }

    constructor(
        dependencies: List<*>?,
        dependencySet: Set<*>?,
        directExpectedByDependencies: List<*>,
        allExpectedByDependencies: Set<*>
    ) {
        first = dependencies
        second = dependencySet
        third = directExpectedByDependencies
    }

    /**
     * At animation end, the request's own callback is notified first, then the finish callback. A
     * non-loop, non-stay attribute then stops and clears the image view, detaches it from its
     * parent and drops the reference.
     */
    override fun a() {
        val animation = first as SvgaAnimation
        animation.callback?.onEnd()
        val finishCallback = second as AnimationFinishCallback?
        finishCallback?.onAnimationFinished(animation)
        val attribute = third as AnimationItemAttribute?
        // 非循环且不停留时，播放结束后移除动画视图
        if (!attribute!!.loop && !attribute.stay) {
            val imageView = animation.imageView
            if (imageView != null) {
                imageView.stopAnimation(imageView.clearsAfterStop)
                animation.imageView?.clear()
            }
            animation.view?.removeView(animation.imageView)
            animation.imageView = null
        }
    }

    /**
     * Deletes one row by primary key, so an entity without a key throws DaoException. The key is
     * removed from the DAO's scope afterwards, when there is one.
     */
    fun delete(phrase: Phrase) {
        val dao = getDao(phrase.javaClass)
        dao.assertSinglePk()
        val key = dao.getKey(phrase) ?: throw DaoException("Entity has no key")
        dao.assertSinglePk()
        val statement = dao.statements.deleteStatement
        // When this thread already holds the database lock, the delete runs directly. Otherwise it
        // runs in its own transaction, which is ended in finally even when the delete throws.
        if (dao.db.database.isDbLockedByCurrentThread) {
            synchronized(statement) {
                BaseDao.deleteByKey(statement, key)
            }
        } else {
            dao.db.beginTransaction()
            try {
                // Use of the statement is synchronized on the statement itself, so concurrent
                // deletes through this DAO do not run it at the same time.
                synchronized(statement) {
                    BaseDao.deleteByKey(statement, key)
                }
                dao.db.setTransactionSuccessful()
            } finally {
                dao.db.endTransaction()
            }
        }
        dao.scope?.remove(key)
    }

    /**
     * Valid only for the dependency-list constructor. Elsewhere first holds another type and the
     * cast can fail.
     */
    fun getDependencies(): List<*>? = first as List<*>?

    /** The phrase DAO, for the constructor that builds the DAOs. */
    val phraseDao: PhraseDao
        get() = third as PhraseDao

    /**
     * Looks up the DAO by entity class in the map built by the scope constructor. An unregistered
     * class throws DaoException, and a session built another way fails the HashMap cast.
     */
    fun getDao(clazz: Class<*>): BaseDao {
        return (first as HashMap<*, *>)[clazz] as BaseDao?
            ?: throw DaoException("No DAO registered for $clazz")
    }

    fun getDirectExpectedByDependencies(): List<*>? = third as List<*>?

    fun getDependencySet(): Set<*>? = second as Set<*>?

    override fun onPause() {
        (first as SvgaAnimation).callback?.onPause()
    }
}
