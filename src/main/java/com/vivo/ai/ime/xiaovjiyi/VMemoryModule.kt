/*
 * Builds and holds in-memory lookup indexes that let the keyboard turn typed keywords into saved
 * personal entries from imported contact cards, and the reverse. buildKeyboardCache derives every
 * index from the person list and a fixed set of generalization entries, where type 1 entries are
 * matched against a person's relation and type 2 entries against card item titles. The indexes are
 * computed on the calling thread, then swapped into the fields in one main-looper post, and the
 * candidate bar is refreshed. clearCache empties the same fields through a post on the same
 * looper, so the fields are written only on the main thread.
 */
package com.vivo.ai.ime.xiaovjiyi

import android.content.Context
import android.os.Handler
import android.os.Looper

import common.DrawableCacheHelper
import util.LogUtil
import common.MultiMap

import com.vivo.ai.ime.commonphrase.bar.TitleCodeUtil
import com.vivo.ai.ime.db.bean.ComposePerson
import com.vivo.ai.ime.db.bean.Person
import com.vivo.ai.ime.db.bean.isOwner
import com.vivo.ai.ime.db.bean.removeSpace
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.ui.panel.PanelController
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateBar
import com.xiaojinzi.component.anno.ServiceAnno

import model.GeneralizationEntry
import service.MemoryModuleService
import setting.PhraseSettingHolder

/**
 * Registered as a single shared instance behind MemoryModuleService.
 */
@ServiceAnno(singleTon = true, value = [MemoryModuleService::class])
class VMemoryModule : MemoryModuleService {


    /**
     * Every write to the maps below goes through this handler, so readers on the main thread never
     * see a half-replaced set of indexes.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Exact-match index: trimmed keyword to entries, excluding keys
     * DrawableCacheHelper.isSpecialKey flags.
     */
    private val mTitleMap = MultiMap<String, ComposePerson>()//名称 对应的 词条
    /**
     * Same keys as mTitleMap but also keeps the special keys, so it is always a superset of
     * mTitleMap.
     */
    private val mTitleAllMap = MultiMap<String, ComposePerson>()//名称 对应的 词条
    /**
     * Built from mTitleMap: every key is stored as is, and keys containing Chinese are also stored
     * under their full spelling.
     */
    private val mCnTitleFullSpellMap = MultiMap<String, ComposePerson>()// 名称 拼音 对应的 词条
    /**
     * Keyed by TitleCodeUtil.toNumberCode of each mCnTitleFullSpellMap key, so both raw and
     * spelled keys get a numeric code.
     */
    private val mNumberMap = MultiMap<String, ComposePerson>()//数字编码 对应的 词条
    /**
     * Reverse index: an entry's content (a name or an item value) to the entries that hold it.
     */
    private val mContentMap = MultiMap<String, ComposePerson>()//内容 对应的 词条
    /**
     * Flattened copy of the compose-key map that keeps only the content string per keyword.
     */
    private val mKeyValueMap = MultiMap<String, String>()//名称 对应的 内容
    /**
     * Plain list of every generated keyword phrase; it may repeat phrases.
     */
    private val mGeneralizeMap: MutableList<String> = ArrayList()

    /**
     * 构建键盘相关缓存
     */
    override fun buildKeyboardCache(personList: MutableList<Person>) {
        LogUtil.info(TAG, "buildKeyboardCache personList.size:${personList.size}")

        // The same entry list feeds both the phrase list and the key map, so both follow one set
        // of names and aliases.
        val allGeneralizationDataSource = GeneralizationDataSource.createEntries()
        //多对多处理好的扩展词
        val allGeneralizationKeys = handleAllGeneralization(allGeneralizationDataSource, personList)
        //多对多中间数据
        val allGeneralizationKeyMap =
            generateComposeKey(allGeneralizationDataSource, personList)
        //精确匹配扩展词
        val titleMap = generateTitleMap(allGeneralizationKeyMap)
        //扩展词 所有可能的匹配模式
        val titleAllMap = generateTitleAllMap(allGeneralizationKeyMap)
        // Order matters: the spelling index is derived from titleMap, and the number index from
        // the spelling index, so these calls cannot be reordered.
        val titleCodeMap = generateTitleCode(titleMap)
        val contentMap = generateContentMap(personList)
        val numberMap = generateNumberCode(titleCodeMap)
        val keyValueMap = generateKeyValue(allGeneralizationKeyMap)
        // All indexes are built before this post, so the swap runs as one main-thread step and no
        // reader sees a mix of old and new maps.
        mainHandler.post {
            mGeneralizeMap.clear()
            mGeneralizeMap.addAll(allGeneralizationKeys)
            mContentMap.replaceWith(contentMap)
            mTitleAllMap.replaceWith(titleAllMap)
            mTitleMap.replaceWith(titleMap)
            mCnTitleFullSpellMap.replaceWith(titleCodeMap)
            mNumberMap.replaceWith(numberMap)
            mKeyValueMap.replaceWith(keyValueMap)
            LogUtil.debug(
                TAG,
                "buildKeyboardCache titleMap:${mTitleMap.map.size},titleCodeMap:${mCnTitleFullSpellMap.map.size},numberCodeMap:${mNumberMap.map.size},contentCodeList:${mTitleAllMap.map.size},contentList:${mContentMap.map.size},keyValueMap:${mKeyValueMap.map.size}"
            );
            // Redraws the candidate bar so it queries the freshly swapped indexes.
            PanelController.instance.refresh(
                CandidateBar::class
            )

        }


    }

    override fun clearCache() {
        // Posted rather than run directly so it is ordered with pending buildKeyboardCache swaps
        // on the same looper; a clear posted after a build runs after that build's swap.
        mainHandler.post(::clearCacheEntries)
    }

    private fun clearCacheEntries() {
        LogUtil.debug(TAG, "clearCache")
        mTitleMap.clear()
        mCnTitleFullSpellMap.clear()
        mContentMap.clear()
        mTitleAllMap.clear()
        mKeyValueMap.clear()
        mNumberMap.clear()
        mGeneralizeMap.clear()
    }

    /**
     * Returns true only when the device is unlocked and both the phrase setting and import-phrase
     * support report enabled; isFunctionEnabled appears in the log but does not affect the result.
     */
    override fun isEnabled(context: Context): Boolean {
        //判断1：是否是手机锁屏状态，是，则功能不可用
        val deviceLocked = JoviDeviceStateManager.DeviceState.isDeviceLocked()
        //判断2：导入短语是否开启，未开启，功能不可用
        val phraseSetting = PhraseSettingHolder.service
        val isSettingOpen = phraseSetting.isEnabled(context)
        val isSettingOpen_importPhrase = phraseSetting.isSupportImportPhrase(context)
        LogUtil.info(
            TAG,
            "isEnabled deviceLocked:$deviceLocked" +
                    " isSettingOpen:$isSettingOpen" +
                    " isSettingOpen:$isSettingOpen" +
                    " isFunctionEnabled:${isFunctionEnabled()}"
        )
        return !deviceLocked &&
                isSettingOpen &&
                isSettingOpen_importPhrase
    }

    fun isFunctionEnabled(): Boolean {
        return isFunctionEnabled
    }

    /**
     * isFunctionEnabled is a compile-time constant, so the instance method above always returns
     * its value.
     */
    companion object {
        private const val TAG = "VMemoryModule"

        /**
         * 记忆模块功能开关
         */
        const val isFunctionEnabled = true

    }
    /**
     * Collects every keyword-to-entry pair into one map: the name key, relation aliases,
     * item-title aliases, and relation-plus-item combinations, in that order. Every step only
     * adds, so a keyword can end up with entries from several steps.
     */
    private fun generateComposeKey(
        compositionDataSource: List<GeneralizationEntry>,
        personList: MutableList<Person>
    ): MultiMap<String, ComposePerson> {

        val keyMap = MultiMap<String, ComposePerson>()

        // 处理名称关系
        handleNameToName(personList, keyMap)
        // 处理关系+1
        handleRelationToName(compositionDataSource, personList, keyMap)

        // 处理关系+2
        handleOtherElement(compositionDataSource, personList, compositionDataSource, keyMap)

        // 处理关系+1&关系+2
        handleCombinedRelation(personList, compositionDataSource, keyMap)

        return keyMap
    }

    /**
     * For people with imported items, joins each alias of the entry matching the person's relation
     * with each alias of the entry matching a selected item's title. Example: relation aliases [a,
     * b] and title aliases [x, y] give keys ax, ay, bx, by, each holding the item value, plus the
     * person's name followed by x and by y.
     */
    private fun handleCombinedRelation(
        personList: MutableList<Person>,
        compositionDataSource: List<GeneralizationEntry>,
        keyMap: MultiMap<String, ComposePerson>
    ) {
        //处理 关系+1 + 关系+2
        personList.filter {
            it.importedItemCount > 0
        }.forEach { person ->
            val isOwner = person.isOwner()
            // 通过name匹配
            val relationComposition1 = compositionDataSource.firstOrNull {
                // Takes the first entry of any type whose name or aliases contain the relation;
                // with no match the alias list is empty and no relation-prefixed keys are made.
                person.relation == it.name || it.aliases.contains(person.relation)
            }
            val comElement2UsingTempName =
                relationComposition1?.aliases ?: emptyList()
            person.cardDetails.forEach { cardDetail ->
                val cardItemList = cardDetail.items.filter { it.selected }
                cardItemList.forEach { itemEntry ->
                    // 通过name匹配
                    val relationComposition2 = compositionDataSource.firstOrNull {
                        itemEntry.title == it.name || it.aliases.contains(itemEntry.title)
                    }
                    val comElement2UsingTempValue =
                        relationComposition2?.aliases ?: emptyList()
                    // Spaces are removed before the emptiness check, so a value made only of
                    // spaces produces no keys here.
                    val cardDetailValue = removeSpace(itemEntry.value)
                    if (cardDetailValue.isNotEmpty()) {
                        for (foldName in comElement2UsingTempName) {
                            for (foldValue in comElement2UsingTempValue) {
                                if (itemEntry.selected) {

                                    keyMap.put(
                                        foldName + foldValue,
                                        ComposePerson(
                                            foldName + foldValue,
                                            cardDetailValue,
                                            isOwner,
                                            false,
                                            person.relation,
                                            itemEntry.id
                                        )
                                    )

                                }
                            }
                        }
                        for (foldValue in comElement2UsingTempValue) {
                            if (itemEntry.selected) {

                                keyMap.put(
                                    person.name + foldValue,
                                    ComposePerson(
                                        person.name + foldValue,
                                        cardDetailValue,
                                        isOwner,
                                        false,
                                        person.relation,
                                        itemEntry.id
                                    )
                                )

                            }
                            // Only a firstName of at least two characters is used as a prefix, so
                            // one-letter names do not create short keys.
                            if (person.firstName.isNotEmpty() && person.firstName.length >= 2) {
                                if (itemEntry.selected) {

                                    keyMap.put(
                                        person.firstName + foldValue,
                                        ComposePerson(
                                            person.firstName + foldValue,
                                            cardDetailValue,
                                            isOwner,
                                            false,
                                            person.relation,
                                            itemEntry.id
                                        )
                                    )

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every person with imported items adds their full name under the single key "姓名", so that key
     * collects one entry per such person.
     */
    private fun handleNameToName(personList: MutableList<Person>, keyMap: MultiMap<String, ComposePerson>) {

        // 处理 名字
        personList.filter {
            (it.importedItemCount > 0)
        }.forEach { person ->
            keyMap.put(
                "姓名",
                ComposePerson(
                    "姓名",
                    person.name,
                    person.isOwner(),
                    false,
                    person.relation
                )
            )

        }
    }

    /**
     * 处理基础数据，生成所有泛化词条
     */
    private fun handleAllGeneralization(
        compositionDataSource: List<GeneralizationEntry>,
        personList: MutableList<Person>
    ): List<String> {
        // The phrases are built from aliases only, not entry names; the owner-name and content
        // logic elsewhere does not affect this list.
        val generalizationResult = mutableListOf<String>()  //最终泛化词条

        val elementMap = compositionDataSource.filter {
            //关系+1 name
            it.type == 1
        }.flatMap {
            it.aliases.toList()
        }.distinct().toList()

        val usingTagMap = compositionDataSource.filter {
            //关系+2 name
            it.type == 2
        }.flatMap {
            it.aliases.toList()
        }.distinct().toList()

        //处理 名字 扩展
        val generalizationMiddle1 = personList.flatMap { person ->
            //作为中间生成数据
            val generalizationMiddle = mutableListOf<String>()

            // Person name followed by each type 2 alias.
            usingTagMap.forEach { tag ->
                generalizationMiddle.add(person.name + tag)
            }

            //关系+1+关系+2
            elementMap.forEach { name ->
                usingTagMap.forEach { tag ->
                    generalizationMiddle.add(name + tag)

                }
            }

            // Names longer than three characters also get their last two characters as a prefix: a
            // four-character name ABCD yields CD followed by each tag.
            if ((person.name ?: "").length > 3) {
                //name 后两位+标签组合
                val fold = person.name.substring(person.name.length - 2)
                usingTagMap.forEach { tag ->
                    generalizationMiddle.add(fold + tag)
                }
            }
            // Same two-character minimum as in handleCombinedRelation.
            if (person.firstName.isNotEmpty() && person.firstName.length >= 2) {
                //firstName + 标签
                usingTagMap.forEach { tag ->
                    generalizationMiddle.add(person.firstName + tag)
                }
            }
            // Unlike the key builders, this loop does not skip people without imported items.
            generalizationMiddle
        }.toList()
        generalizationResult.addAll(generalizationMiddle1)

        return generalizationResult
    }

    /**
     * For each person with imported items, each type 2 entry and each selected item: a matching
     * title with a non-empty value is keyed under that entry's aliases and under the aliases of
     * the first entry in the whole list matching the title; any other item is keyed under its raw
     * title.
     */
    private fun handleOtherElement(entries : List<GeneralizationEntry>,personList: MutableList<Person>,
                                   compositionDataSource: List<GeneralizationEntry>,
                                   keyMap: MultiMap<String,ComposePerson>) {
        // 处理关系+2
        personList.filter {
            (it.importedItemCount > 0)
        }.forEach { person ->
            val isOwner = person.isOwner()
            entries.filter {
                it.type == 2
            }.forEach { elementValue ->
                person.cardDetails.forEach { cardDetail ->
                    cardDetail.items.filter {
                        it.selected
                    }.forEach { itemEntry ->
                        val cardDetailValue = removeSpace(itemEntry.value)
                        // A title matches when it equals the entry name or is one of its aliases;
                        // the value must also be non-empty after space removal.
                        if ((itemEntry.title == elementValue.name || elementValue.aliases.contains(itemEntry.title))
                            && cardDetailValue.isNotEmpty()
                        ) {
                            elementValue.aliases.forEach { outputTag ->
                                if (itemEntry.selected) {

                                    keyMap.put(
                                        outputTag,
                                        ComposePerson(
                                            outputTag,
                                            cardDetailValue,
                                            isOwner,
                                            outputTag != elementValue.name,
                                            person.relation,
                                            itemEntry.id
                                        )
                                    )

                                }
                            }
                            // The first match may be a different entry from elementValue, so an
                            // item can be keyed under aliases of two entries.
                            val comElement2UsingTempValue =
                                compositionDataSource.firstOrNull {
                                    itemEntry.title == it.name || it.aliases.contains(itemEntry.title)
                                }?.aliases ?: emptyList()
                            comElement2UsingTempValue.forEach { outputTag ->
                                if (itemEntry.selected) {
                                    keyMap.put(
                                        outputTag,
                                        ComposePerson(
                                            outputTag,
                                            cardDetailValue,
                                            isOwner,
                                            outputTag != elementValue.name,
                                            person.relation,
                                            itemEntry.id
                                        )
                                    )
                                }
                            }
                        } else {
                            // This branch runs for each type 2 entry the item fails to match, and
                            // also for matching titles with empty values, so the raw-title key can
                            // receive the same item several times.
                            if (itemEntry.selected) {

                                keyMap.put(
                                    itemEntry.title,
                                    ComposePerson(
                                        itemEntry.title,
                                        cardDetailValue,
                                        isOwner,
                                        false,
                                        person.relation,
                                        itemEntry.id
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keys each person's name under every alias of a type 1 entry whose aliases list the person's
     * relation; a relation equal only to the entry name and absent from its aliases does not match
     * here.
     */
    private fun handleRelationToName(
        entries: List<GeneralizationEntry>,
        personList: MutableList<Person>,
        keyMap: MultiMap<String, ComposePerson>
    ) {

        //处理 关系+1
        entries.filter {
            it.type == 1
        }.forEach { value ->
            personList.filter {
                value.aliases.contains(it.relation)
            }.filter {
                it.importedItemCount > 0
            }.forEach { person ->
                value.aliases.forEach { outputTag ->

                    keyMap.put(
                        outputTag,
                        ComposePerson(
                            outputTag,
                            person.name,
                            person.isOwner(),
                            outputTag != value.name,
                            person.relation
                        )
                    )

                }
            }
        }
        //处理 本人姓名
        entries.filter {
            // Only the first entry named "本人姓名" and only the first owner with imported items are
            // used, so at most one owner name is added, always marked as owner.
            it.type == 2 && it.name == "本人姓名"
        }.take(1).forEach { value ->
            personList.filter {
                it.isOwner()
            }.filter {
                it.importedItemCount > 0
            }.take(1).forEach { person ->
                value.aliases.forEach { outputTag ->

                    keyMap.put(
                        outputTag,
                        ComposePerson(
                            outputTag,
                            person.name,
                            true,
                            outputTag != value.name,
                            person.relation
                        )
                    )

                }
            }
        }
    }
    /**
     * Builds the reverse index by content: each person's name under an entry titled "姓名", and each
     * selected item value under its title.
     */
    private fun generateContentMap(personList: MutableList<Person>): MultiMap<String, ComposePerson> {
        val result = MultiMap<String, ComposePerson>()
        personList.filter {
            //处理名字
            (it.importedItemCount > 0)
        }.forEach { person ->
            val isOwner = person.isOwner()
            // Unlike the item entries, the name entry carries no item id.
            val idp = ComposePerson("姓名", person.name, isOwner, false, person.relation)
            result.put(idp.content, idp)
            person.cardDetails.forEach { cardDetail ->
                cardDetail.items.filter { itemEntry ->
                    itemEntry.selected
                }.forEach { itemEntry ->

                    val itemPerson = ComposePerson(
                        itemEntry.title,
                        removeSpace(itemEntry.value),
                        isOwner,
                        false,
                        person.relation,
                        itemEntry.id
                    )
                    result.put(itemPerson.content, itemPerson)

                }
            }
        }
        return result
    }

    /**
     * Reads the key set and looks each key up again; a missing key falls back to an empty set and
     * adds nothing.
     */
    private fun generateKeyValue(titleMap: MultiMap<String, ComposePerson>): MultiMap<String, String> {
        val keyValueMap = MultiMap<String, String>()
        titleMap.map.keys.forEach { key ->
            val composePersons = titleMap.map[key] ?: emptySet()
            composePersons.forEach { composePerson ->
                keyValueMap.put(key, composePerson.content)
            }
        }
        return keyValueMap
    }
    /**
     * Different keys that map to the same number code merge their entries under one code.
     */
    private fun generateNumberCode(titleCodeMap: MultiMap<String, ComposePerson>): MultiMap<String, ComposePerson> {
        val numberCodeMap = MultiMap<String, ComposePerson>()
        titleCodeMap.forEach { titleCode, composePerson ->
            numberCodeMap.put(TitleCodeUtil.toNumberCode(titleCode), composePerson)
        }
        return numberCodeMap
    }
    /**
     * Only trims keys; unlike generateTitleMap it keeps special keys.
     */
    private fun generateTitleAllMap(allGeneralizationKeyMap: MultiMap<String, ComposePerson>): MultiMap<String, ComposePerson> {
        val titleAllMap = MultiMap<String, ComposePerson>()
        allGeneralizationKeyMap.forEach { key, value ->
            titleAllMap.put(key.trim(), value)
        }
        return titleAllMap
    }
    /**
     * A key containing Chinese appears twice: under its full spelling and under itself. A key with
     * no Chinese appears only under itself.
     */
    private fun generateTitleCode(titleMap: MultiMap<String, ComposePerson>): MultiMap<String, ComposePerson> {
        val titleCodeMap = MultiMap<String, ComposePerson>()
        titleMap.forEach { key: String, value: ComposePerson ->
            if (TitleCodeUtil.containsChinese(key)) {
                val titleCode = TitleCodeUtil.toFullSpell(key)
                //添加标题拼音对应的key
                titleCodeMap.put(titleCode, value)
            }
            //添加标题本身对应的key
            titleCodeMap.put(key, value)
        }
        return titleCodeMap
    }

    /**
     * Keys are checked for being special before trimming, then stored trimmed, so keys that differ
     * only by surrounding spaces merge.
     */
    private fun generateTitleMap(allGeneralizationKeyMap: MultiMap<String, ComposePerson>): MultiMap<String, ComposePerson> {
        return MultiMap<String, ComposePerson>().apply {
            allGeneralizationKeyMap.forEach { key: String, value: ComposePerson ->
                if (!DrawableCacheHelper.isSpecialKey(key)) {
                    this.put(key.trim(), value)
                }
            }
        }
    }
}
