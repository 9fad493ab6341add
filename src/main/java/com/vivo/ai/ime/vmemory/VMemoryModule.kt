/*
 * Builds in-memory lookup indexes that map titles, spelled and number codes, and content strings
 * to ComposePerson values, from a list of Person records and a list of GeneralizationEntry rules.
 * buildKeyboardCache runs every generate and handle step on the caller's thread into fresh local
 * maps, then posts a single runnable to the main looper that copies them into the live fields.
 * generateComposeKey is the core: four passes write into one key-to-ComposePerson multi-map, and
 * the title, title-code, number-code and key-value maps are all derived from it in a chain.
 * clearCache empties the live fields through the same main-looper queue, and the query methods
 * hand out the live field objects themselves.
 */
package com.vivo.ai.ime.vmemory

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.card.GeneralizationEntry
import formfill.FormFillServiceHolder
import app.service.KeyboardCacheService
import app.util2.CandidateEmojiCache
import app.util2.LogUtil2
import com.vivo.ai.ime.commonphrase.bar.PhraseTitleUtils
import com.vivo.ai.ime.db.bean.ComposePerson
import com.vivo.ai.ime.db.bean.Person
import com.vivo.ai.ime.db.bean.isOwner
import com.vivo.ai.ime.db.bean.removeSpace
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.view.candidatebar.MemoryCandidateInterceptor
import com.xiaojinzi.component.anno.ServiceAnno

/**
 * Registered as the singleton KeyboardCacheService, so the live fields below persist across
 * rebuilds and clears for the life of the service.
 */
@ServiceAnno(value = [KeyboardCacheService::class],singleTon = true)
class VMemoryModule:KeyboardCacheService {

    /**
     * Every write to the live fields goes through this handler. A main-thread reader therefore
     * never runs in the middle of a swap or a clear, and sees either the old contents or the new
     * ones.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    //title:visible
    private val mTitleMap = app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>()

    //title:all
    private val mTitleAllMap = app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>()

    //title code:visible
    private val mCnTitleFullSpellMap = app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>()

    //number code:visible
    private val mNumberMap = app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>()

    //content:all
    private val mContentMap = app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>()

    //keyValueMap title:value
    private val mKeyValueMap = app.util2.MultiValueMap<String, String>()

    /**
     * A plain list, not a map, holding the combined key strings from handleAllGeneralization;
     * nothing removes repeats, so it can hold the same string more than once.
     */
    private val mGeneralizeMap = ArrayList<String>()

    companion object {
        private const val TAG = "VMemoryModule"

        // isEnabled ANDs this constant into its result, and isFunctionEnabled() returns it.
        const val isFunctionEnabled = true
    }

    /** 构建title、content、keyValueMap等**/
    override fun buildKeyboardCache(personList: List<Person>) {
        // The steps up to the post run on whatever thread calls this method; only the copy into
        // the live fields is moved to the main thread.
        LogUtil2.logInfo(TAG, "buildKeyboardCache personList.size:${personList.size}")
        // One tag list feeds both the combined-key list and the compose-key map, so both are
        // derived from the same snapshot of rules.
        val relationTags = buildRelationTags()
        val allGeneralizationSet = handleAllGeneralization(relationTags, personList)
        val allGeneralizationKeyMap = generateComposeKey(relationTags, personList)
        // The visible map drops keys rejected by ExcludeFilter, while the all-title map keeps
        // every key. The full-spell and number-code maps chain off the visible map, so an excluded
        // title never gets a spelled or number key.
        val visibleTitleMap = generateTitleMap(allGeneralizationKeyMap)
        val allTitleMap = generateTitleAllMap(allGeneralizationKeyMap)
        val visibleTitleCodeMap = generateTitleCode(visibleTitleMap)
        // Built straight from the persons, with no use of the generalization rules.
        val contentMap = generateContentMap(personList)
        val numberCodeMap = generateNumberCode(visibleTitleCodeMap)
        val keyValueMap = generateKeyValue(allGeneralizationKeyMap)

        // All seven live structures are replaced inside one runnable, so no main-thread message
        // can observe a mix of old and new maps.
        mainHandler.post {
            //将新构建的数据赋值给真正使用的数据
            mGeneralizeMap.clear()
            mGeneralizeMap.addAll(allGeneralizationSet)
            mContentMap.copyFrom(contentMap)
            mTitleAllMap.copyFrom(allTitleMap)
            mTitleMap.copyFrom(visibleTitleMap)
            mCnTitleFullSpellMap.copyFrom(visibleTitleCodeMap)
            mNumberMap.copyFrom(numberCodeMap)
            mKeyValueMap.copyFrom(keyValueMap)
            LogUtil2.logError(
                TAG,
                "buildKeyboardCache titleMap:${mTitleMap.entries.size},titleCodeMap:${mCnTitleFullSpellMap.entries.size},numberCodeMap:${mNumberMap.entries.size},contentCodeList:${mTitleAllMap.entries.size},contentList:${mContentMap.entries.size},keyValueMap:${mKeyValueMap.entries.size}"
            )
            // Runs after every copy, so the interceptor is set up only once the live maps already
            // hold the new data.
            TopBarWidget.instance.initInterceptor(MemoryCandidateInterceptor::class)
        }
    }

    /**
     * Posted to the same looper as the build swap, so calls take effect in post order. A clear
     * called after buildKeyboardCache has returned runs after that build's swap and leaves
     * everything empty.
     */
    override fun clearCache() {
        mainHandler.post {
            LogUtil2.logError(TAG, "clearCache")
            mTitleMap.clear()
            mCnTitleFullSpellMap.clear()
            mContentMap.clear()
            mTitleAllMap.clear()
            mKeyValueMap.clear()
            mNumberMap.clear()
            mGeneralizeMap.clear()
        }
    }

    override fun isEnabled(context: Context):Boolean {
        // A locked device disables the feature no matter what the settings are; otherwise the
        // service flag, the import-phrase setting and the constant must all be true.
        val deviceIsLocked = JoviDeviceStateManager.DeviceStateHolder.instance.isDeviceLocked()
        val enabled = FormFillServiceHolder.service.isEnabled(context)
        val isSettingOpen = FormFillServiceHolder.service.isSupportImportPhrase(context)
        LogUtil2.logInfo(TAG,"isEnabled deviceLocked:$deviceIsLocked isSettingOpen:$enabled isSettingOpen:$enabled isFunctionEnabled:$isFunctionEnabled")
        return if (deviceIsLocked) false else enabled&&isSettingOpen&&isFunctionEnabled
    }

    fun isFunctionEnabled(): Boolean {
        return isFunctionEnabled
    }

    /**
     * Each query method returns the live field, not a snapshot. Changes a caller makes alter the
     * cache, and the next swap or clear replaces what the caller is holding.
     */
    override fun queryCnTitleFullSpellMap(): app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson> {
        return mCnTitleFullSpellMap
    }

    override fun queryContentMap(): app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson> {
        return mContentMap
    }

    override fun queryGeneralizeMap(): MutableList<String> {
        return mGeneralizeMap
    }

    override fun queryKeyValueMap(): app.util2.MultiValueMap<String, String> {
        return mKeyValueMap
    }

    override fun queryNumberMap(): app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson> {
        return mNumberMap
    }

    override fun queryTitleAllMap(): app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson> {
        return mTitleAllMap
    }

    override fun queryTitleMap(): app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson> {
        return mTitleMap
    }
    /**
     *
     * 将关系与其泛化作为key,将信息中的属性转为ComposePerson格式的value
     * key:value_all
     *
     * */
    private fun generateComposeKey(
        generalizationEntries: List<GeneralizationEntry>,
        personList: List<Person>
    ): app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson> {

        // The passes run in a fixed order into this one map, so a single key can collect values
        // from several passes. For example, a tag written by handleRelationToName can also be
        // written by handleOtherElement.
        val allGeneralizationKeyMap = app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>()

        // 批量处理所有生成步骤
        handleNameToName(personList, allGeneralizationKeyMap)
        handleRelationToName(generalizationEntries, personList, allGeneralizationKeyMap)
        // The same rule list is passed as both the first and the third argument.
        handleOtherElement(generalizationEntries, personList,generalizationEntries, allGeneralizationKeyMap)
        handleCombinedRelation(personList,generalizationEntries, allGeneralizationKeyMap)

        return allGeneralizationKeyMap
    }

    /**
     * title_cn:value
     */
    private fun generateTitleMap(
        allGeneralizationKeyMap: app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>
    ): app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson> {
        val visibleTitleMap = app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>()
        allGeneralizationKeyMap.forEachEntry { key, value ->
            if (CandidateEmojiCache.ExcludeFilter.isExcluded(key)){
                return@forEachEntry
            }
            // Trimming can merge keys that differ only by surrounding whitespace into a single
            // entry.
            val newTitle = key.trim()
            visibleTitleMap.put(newTitle, value)
        }
        return visibleTitleMap
    }

    /**
     * title:value
     */
    private fun generateTitleAllMap(
        allGeneralizationKeyMap: app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>
    ): app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson> {
        val allTitleMap = app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>()
        allGeneralizationKeyMap.forEachEntry { key, value ->
            val newTitle = key.trim()
            allTitleMap.put(newTitle, value)
        }
        return allTitleMap
    }

    /**
     * title_code:value
     */
    private fun generateTitleCode(visibleTitleMap: app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>): app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson> {
        val visibleTitleCodeMap = app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>()
        visibleTitleMap.forEachEntry { title, value ->
            if (PhraseTitleUtils.containsChinese(title)) {
                val newTitle = PhraseTitleUtils.toFullSpell(title)
                visibleTitleCodeMap.put(newTitle, value)
            }
            visibleTitleCodeMap.put(title,value)
        }
        return visibleTitleCodeMap
    }


    /**
     * content column:value
     */
    private fun generateContentMap(personList: List<Person>):app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>{
        val contentMap = app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>()
        // Persons with no imported items are skipped. handleNameToName, handleOtherElement,
        // handleCombinedRelation and handleRelationToName apply the same filter, but
        // handleAllGeneralization does not.
        val validPersons = personList.filter { it.importedItemCount > 0 }
        validPersons.forEach { person ->
            val isOwner = person.isOwner()
            // 处理姓名
            val namePerson = ComposePerson("姓名", person.name, isOwner, false, person.relation)
            contentMap.put(namePerson.content, namePerson)
            person.cardDetails.forEach { card ->
                card.others.filter { it.imported }.forEach { others ->
                    val composePerson = ComposePerson(others.key, others.value.removeSpace(), isOwner, false, person.relation,others.importedTime)
                    contentMap.put(composePerson.content, composePerson)
                }
            }
        }
        return contentMap
    }

    /**
     * number code:value
     */
    private fun generateNumberCode(visibleTitleCodeMap: app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>):app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>{
        val numberCodeMap = app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>()
        visibleTitleCodeMap.forEachEntry { title, value ->
            val newTitle = PhraseTitleUtils.toNumberCode(title)
            numberCodeMap.put(newTitle, value)
        }
        return numberCodeMap
    }

    /**
     * key value
     */
    private fun generateKeyValue(allGeneralizationKeyMap: app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>):app.util2.MultiValueMap<String, String>{
        val data = app.util2.MultiValueMap<String, String>()
        // Flattens each key's ComposePerson values into their content strings under the same key.
        for (key in allGeneralizationKeyMap.entries.keys) {
            // Guards against a key that is listed but has no stored values; such a key adds
            // nothing.
            val values = allGeneralizationKeyMap.entries[key] ?: emptySet()
            for (value in values) {
                data.put(key, value.content)
            }
        }
        return data
    }

    /**
     * 查询所有key tag(泛化+人名)集合
     */
    private fun handleAllGeneralization(generalizationList: List<GeneralizationEntry>,personList: List<Person>):List<String>{
        val allKeyList = ArrayList<String>()
        // 1. 提取所有关系列表
        val firstCategoryTags: List<String> = generalizationList.filter { it.category == 1 }.flatMap { it.generalization }.toList()
        // 2. 提取所有基础内容泛化
        val allBaseGeneralizations: List<String> = generalizationList.filter { it.category == 2 }.flatMap { it.generalization }.toList()

        // For each person, the list gets name plus each base tag, then every relation-by-base
        // pair. Because the pairs do not depend on the person, they are appended once per person:
        // with two persons and two relation-by-base pairs, each pair string appears twice.
        personList.forEach { person ->
            allBaseGeneralizations.forEach { baseTag ->
                val combinedKey = "${person.name}${baseTag}"
                allKeyList.add(combinedKey)
            }

            // 3. 处理关系组合标签
            firstCategoryTags.forEach { relationTag ->
                allBaseGeneralizations.forEach { baseTag ->
                    val combinedKey = "${relationTag}${baseTag}"
                    allKeyList.add(combinedKey)
                }
            }

            // 人名后2个字与词库的组合
            if (person.name.length > 3) {
                val tagName = person.name.substring(person.name.length - 2)
                for (baseTag in allBaseGeneralizations) {
                    val combinedKey = "${tagName}${baseTag}"
                    allKeyList.add(combinedKey)
                }
            }

            // 姓氏+词库的组合
            if (person.firstName.isNotEmpty() && person.firstName.length >= 2) {
                for (baseTag in allBaseGeneralizations) {    // 人名姓+基础标签
                    val combinedKey = "${person.firstName}${baseTag}"
                    allKeyList.add(combinedKey)
                }
            }
        }
        return allKeyList
    }

    /**
     * “姓名”为key，人名为value
     */
    private fun handleNameToName(
        personList: List<Person>,
        allGeneralizationKeyMap: app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>
    ) {
        // Every valid person goes under the single key "姓名", so that key collects all of their
        // names.
        val validPersons = personList.filter { it.importedItemCount > 0 }
        validPersons.forEach { person ->
            val isOwner = person.isOwner()
            val namePerson = ComposePerson("姓名", person.name, isOwner, false, person.relation)
            allGeneralizationKeyMap.put("姓名", namePerson)
        }
    }

    /**
     * 以名字之外的信息为key
     */
    private fun handleOtherElement(
        entries: List<GeneralizationEntry>,
        personList: List<Person>,
        generalizationEntries: List<GeneralizationEntry>,
        allGeneralizationKeyMap: app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>
    ) {
        // For each valid person, every imported card item is checked against each category 2 rule.
        // If no category 2 rule exists, this pass writes nothing.
        personList.filter { it.importedItemCount > 0 }.forEach { person ->
            val isOwner = person.isOwner()
            // 过滤类别为2的规则
            entries.filter { it.category == 2 }.forEach { categoryEntry ->
                person.cardDetails.forEach { cardDetail ->
                    cardDetail.others.filter { it.imported }.forEach { others ->
                        val biographicalValue = others.value.removeSpace()
                        // 匹配泛化标签或自身键
                        if ((others.key == categoryEntry.title || categoryEntry.generalization.contains(others.key)) && biographicalValue.isNotEmpty()) {
                            // The fourth ComposePerson argument is true for tags that differ from
                            // the rule title and false for the title itself.
                            val title = categoryEntry.title
                            categoryEntry.generalization.forEach { tag ->
                                if (others.imported) {
                                    val composePerson = com.vivo.ai.ime.db.bean.ComposePerson(
                                        tag,
                                        biographicalValue,
                                        isOwner,
                                        title != tag,
                                        person.relation,
                                        others.importedTime
                                    )
                                    allGeneralizationKeyMap.put(tag, composePerson)
                                }
                            }
                            // A second lookup runs over the whole rule list, any category, and
                            // uses the first rule whose title or tags contain the item key. This
                            // can be the same rule as above, and then the same tags are written
                            // again.
                            val otherGeneralizationKey = generalizationEntries.firstOrNull { entry ->
                                entry.title == others.key || entry.generalization.contains(others.key)
                            }?.generalization ?: listOf()
                            otherGeneralizationKey.forEach { tag ->
                                if (others.imported) {
                                    val composePerson = com.vivo.ai.ime.db.bean.ComposePerson(
                                        tag,
                                        biographicalValue,
                                        isOwner,
                                        title != tag,
                                        person.relation,
                                        others.importedTime
                                    )
                                    allGeneralizationKeyMap.put(tag, composePerson)
                                }
                            }
                        } else {
                            // 处理普通键值对
                            if (others.imported) {
                                val composePerson = com.vivo.ai.ime.db.bean.ComposePerson(
                                    others.key,
                                    biographicalValue,
                                    isOwner,
                                    false,
                                    person.relation,
                                    others.importedTime
                                )
                                allGeneralizationKeyMap.put(others.key, composePerson)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 以关系的泛化为key，人名为value；
     * 另将“本人姓名”的泛化映射到本人的名字
     */
    private fun handleRelationToName(
        entries: List<GeneralizationEntry>, personList: List<Person>,
        allGeneralizationKeyMap: app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>
    ) {
        // A person matches a category 1 rule only when their relation is among its tags, not its
        // title. Each match puts the person's name under every tag of that rule.
        val relationEntries = entries.filter { it.category == 1 }
        relationEntries.forEach { entry ->
            val matchingPersons =
                personList.filter { person ->
                    entry.generalization.contains(person.relation)
                }.filter { it.importedItemCount > 0 }
            matchingPersons.forEach { person ->
                entry.generalization.forEach { tag ->
                    val composePerson = com.vivo.ai.ime.db.bean.ComposePerson(
                        tag,
                        person.name,
                        person.isOwner(),
                        tag != entry.title,
                        person.relation
                    )
                    allGeneralizationKeyMap.put(tag, composePerson)
                }
            }
        }

        // The category 2 rule titled "本人姓名" maps its tags to the owner's name. If that rule is
        // absent, this step is skipped.
        val targetEntry = entries.filter {
            it.category == 2 && it.title == "本人姓名"
        }.firstOrNull()

        targetEntry?.let { entry ->
            val matchingPersons = personList.filter {
                it.isOwner()
            }.filter { it.importedItemCount > 0 }

            // Only the first owner with imported items is used, and the owner flag is passed as
            // true directly rather than read from the person.
            matchingPersons.firstOrNull()?.let { person ->
                entry.generalization.forEach { tag ->
                    val composePerson = com.vivo.ai.ime.db.bean.ComposePerson(
                        tag,
                        person.name,
                        true,
                        tag != entry.title,
                        person.relation
                    )
                    allGeneralizationKeyMap.put(tag, composePerson)
                }
            }
        }
    }

    /**
     * 姐姐的+身份证，这里姐姐的是已经通过泛化处理
     */
    private fun handleCombinedRelation(
        personList: List<Person>,
        generalizationEntries: List<GeneralizationEntry>,
        allGeneralizationKeyMap: app.util2.MultiValueMap<String, com.vivo.ai.ime.db.bean.ComposePerson>
    ) {
        // Builds keys that join a relation tag or a name with an item-key tag, e.g. "姐姐的" plus
        // "身份证" as in the doc comment above.
        val validPersons = personList.filter { it.importedItemCount > 0 }
        validPersons.forEach { person ->
            val isOwner = person.isOwner()
            // The relation tags come from the first rule of any category whose title or tags
            // contain the person's relation. With no such rule the list is empty, and only the
            // name and firstName keys below are made.
            val relationGeneralizations: List<String> =
                generalizationEntries.firstOrNull { entry ->
                    entry.title == person.relation || entry.generalization.contains(person.relation)
                }?.generalization ?: listOf()
            person.cardDetails.forEach { card ->
                card.others.filter { it.imported }.forEach each@{ others ->
                    val relationCategoryKeyList = generalizationEntries.firstOrNull { entry ->
                        entry.title == others.key || entry.generalization.contains(others.key)
                    }?.generalization ?: listOf()
                    val biographicalValue = others.value.removeSpace()
                    if (biographicalValue.isNotEmpty()) {
                        // Tags ["R1","R2"] for the relation and ["K1"] for the item give the keys
                        // "R1K1" and "R2K1", both holding the item value.
                        relationGeneralizations.forEach { relation ->
                            relationCategoryKeyList.forEach { key ->
                                if (others.imported) {
                                    val composePerson = com.vivo.ai.ime.db.bean.ComposePerson(
                                        relation + key,
                                        biographicalValue,
                                        isOwner,
                                        false,
                                        person.relation,
                                        others.importedTime
                                    )
                                    allGeneralizationKeyMap.put(relation + key, composePerson)
                                }
                            }
                        }
                    }else{
                        // An empty value after space removal skips the whole item, including the
                        // name and firstName keys built below.
                        return@each
                    }
                    // 处理单一关系（无键值对组合）
                    relationCategoryKeyList.forEach { key ->
                        if (others.imported) {
                            // The full name plus each item-key tag becomes a key, and the value is
                            // the same item value.
                            val composePerson = com.vivo.ai.ime.db.bean.ComposePerson(
                                person.name + key,
                                biographicalValue,
                                isOwner,
                                false,
                                person.relation,
                                others.importedTime
                            )
                            allGeneralizationKeyMap.put(person.name + key, composePerson)
                        }
                        // A firstName of at least two characters also gets its own key with each
                        // item-key tag.
                        if (person.firstName.isNotEmpty() && person.firstName.length >= 2 && others.imported) {
                                val composePerson = com.vivo.ai.ime.db.bean.ComposePerson(
                                    person.firstName + key,
                                    biographicalValue,
                                    isOwner,
                                    false,
                                    person.relation,
                                    others.importedTime
                                )
                                allGeneralizationKeyMap.put(person.firstName + key, composePerson)
                            }
                    }
                }
            }
        }
    }
}
