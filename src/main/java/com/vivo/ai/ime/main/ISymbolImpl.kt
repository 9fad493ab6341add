/*
 * Supplies the symbol lists for the input method's symbol panel, chosen by present type, in two
 * shapes: plain string lists, and lists of maps whose "show" and "commit" entries hold the symbol.
 * init fills default lists from resource arrays once, then loads the user's saved map lists from
 * the key-value store into in-memory caches. The load methods pick, for each present type, a saved
 * cache, a stored value, a fixed list or a default, and fall back to the default Chinese list when
 * the pick is empty. The save methods replace a cache and write it under the key that the load
 * methods read back.
 */
package com.vivo.ai.ime.main

import android.content.Context
import app.storage.MmkvStore
import app.util2.LogUtil2
import app.util3.ImeUtils
import com.vivo.ai.ime.ui.R
import com.xiaojinzi.component.anno.ServiceAnno
import ime.config2.ImeViewManagerApi
import ime.present.ChineseSymbolChecker
import ime.present.PresentManager

/**
 * With singleTon = true a single instance serves every caller, so the lists below act as shared
 * caches for the whole process.
 */
@ServiceAnno(value = [ChineseSymbolChecker::class],singleTon = true)
class ISymbolImpl: ChineseSymbolChecker {

    /**
     * Only stored and returned by the two methods below; nothing else in this class reads it.
     */
    private var isCustom = false

    companion object {
        const val TAG = "ISymbolImpl"
    }

    /**
     * The default and fixed lists are filled once by init from resource arrays and are never
     * changed afterwards in this class.
     */
    private val defaultSymbolTypeCn: MutableList<String> = mutableListOf()
    private val symbolTypeEng: MutableList<String> = mutableListOf()
    private val defaultSymbolTypeNum: MutableList<String> = mutableListOf()
    private val symbolTypePhone: MutableList<String> = mutableListOf()
    private val symbolTypeDecimal: MutableList<String> = mutableListOf()
    /**
     * A set despite its name, used only for whole-string membership tests in isChineseSymbol.
     */
    private val chineseMap: HashSet<String> = HashSet()

    /**
     * Caches of the user's saved string lists; an empty cache means nothing is saved, and the load
     * methods then use a default.
     */
    private val kvSymbolTypeNumber: ArrayList<String> = ArrayList()
    private val kvSymbolTypeCn: ArrayList<String> = ArrayList()

    /**
     * Map-shaped counterparts of the lists above; each entry is a HashMap with "show" and "commit"
     * keys.
     */
    private val kvSymbolTypeNumberTwo: ArrayList<HashMap<String, String>> = ArrayList()
    private val kvSymbolTypeCnTwo: ArrayList<HashMap<String, String>> = ArrayList()
    private val defaultSymbolTypeCnTwo: MutableList<HashMap<String, String>> = mutableListOf()
    private val defaultSymbolTypeNumTwo: MutableList<HashMap<String, String>> = mutableListOf()
    private val symbolTypePhoneTwo: MutableList<HashMap<String, String>> = mutableListOf()
    private val symbolTypeDecimalTwo: MutableList<HashMap<String, String>> = mutableListOf()

    override fun isCustomSymbol(): Boolean {
        return isCustom
    }

    override fun setCustomSymbol(isCustom: Boolean) {
        this.isCustom = isCustom
    }


    private var isInit = false

    /**
     * isInit is set before any loading, so later calls from the lookup methods return at once and
     * the lists are never filled twice.
     */
    override fun init() {

        if (isInit) {
            return
        }
        isInit = true

        val appContext: Context = IMEModule.app
        val resources = appContext.resources
        var chineseSymbols = resources.getStringArray(R.array.ChCharacter)
        var englishSymbols = resources.getStringArray(R.array.EnCharacter)
        var numberSymbols = resources.getStringArray(R.array.num)
        var phoneSymbols = resources.getStringArray(R.array.phone)
        var decimalSymbols = resources.getStringArray(R.array.decimal)
        var chOtg = resources.getStringArray(R.array.Ch_otg)
        // Only the membership set uses ChCharacter; the default Chinese list comes from Ch_otg
        // below.
        chineseMap.addAll(chineseSymbols)
        defaultSymbolTypeNum.addAll(numberSymbols)
        symbolTypePhone.addAll(phoneSymbols)
        symbolTypeDecimal.addAll(decimalSymbols)

        //平板与非平板均以 Ch_otg 作为默认中文符号
        if(ImeUtils.isPadIme()){
            defaultSymbolTypeCn.addAll(chOtg)
        }else {
            defaultSymbolTypeCn.addAll(chOtg)
        }
        symbolTypeEng.addAll(englishSymbols)

        // 双符号表转换
        defaultSymbolTypeNumTwo.addAll(changeOne2Two(numberSymbols))
        symbolTypePhoneTwo.addAll(changeOne2Two(phoneSymbols))
        symbolTypeDecimalTwo.addAll(changeOne2Two(decimalSymbols))
        defaultSymbolTypeCnTwo.addAll(changeOne2Two(chOtg))

        // Only the map caches are loaded here; the string caches are filled by loadSymbolByKv,
        // which loadSymbolList calls.
        loadSymbolByKvTwo()
    }

    /**
     * Wraps each symbol in a map with equal show and commit values, keeping order, e.g. ["a","b"]
     * becomes [{show=a, commit=a}, {show=b, commit=b}].
     */
    private fun changeOne2Two(list: Array<String>) = ArrayList<HashMap<String, String>>().let {
        for (symbol in list) {
            it.add(
                hashMapOf(
                        Pair("show", symbol), Pair("commit", symbol)
                )
            )
        }
        return@let it
    }

    /**
     * Calls init first, so a lookup works even if nothing has initialised the service yet; the
     * text must equal a whole entry.
     */
    override fun isChineseSymbol(text: String): Boolean {
        init()
        return chineseMap.contains(text)
    }

    override fun isEnglishSymbol(text: String): Boolean {
        init()
        return symbolTypeEng.contains(text)
    }

    override fun isPinYinCnSymbol(text: String): Boolean {
        init()
        return defaultSymbolTypeCn.contains(text)
    }

    /**
     * Returns the same list object it receives, so callers of the load methods may get a field
     * itself rather than a copy.
     */
    private fun filterByClassicUi(symbolList: List<String>): List<String> {
        return symbolList
    }

    private fun filterByClassicUiTwo(symbolList: ArrayList<HashMap<String,String>>): ArrayList<HashMap<String,String>> {
        return symbolList
    }

    /**
     * Always writes the Chinese single-list key, whatever the current present type.
     */
    private fun saveSymbolByKv(symbolList: ArrayList<String>){
        var symbolConfig = SymbolConfig()
        symbolConfig.words=symbolList
        MmkvStore.getInstance().putObject("key_symbol_cn_list",symbolConfig)
    }

    /**
     * Type 8 writes the number map key; every other type, including 17 and 35, writes the Chinese
     * map key.
     */
    private fun saveSymbolTwoByPresentType(presentType: Int,symbolList: ArrayList<HashMap<String,String>>){
        var symbolConfig = SymbolConfigTwo()
        symbolConfig.maps=symbolList
        when (presentType) {
            8 -> {
                MmkvStore.getInstance().putObject("key_symbol_num_list_two", symbolConfig)
            }
            else -> {
                MmkvStore.getInstance().putObject("key_symbol_cn_list_two", symbolConfig)
            }
        }
    }

    private fun saveSymbolByPresentType(presentType: Int,symbolList: ArrayList<String>){
        var symbolConfig=SymbolConfig()
        symbolConfig.words=symbolList
        when (presentType) {
            8 -> {
                MmkvStore.getInstance().putObject("key_symbol_num_list",symbolConfig)
            }
            else -> {
                MmkvStore.getInstance().putObject("key_symbol_cn_list",symbolConfig)
            }
        }
    }


    /**
     * Replaces each string cache with the stored words; when the stored words are null the cache
     * is cleared, and a stored empty list also leaves it empty.
     */
    fun loadSymbolByKv() {
        val symbolList = MmkvStore.getInstance().store.getObject("key_symbol_cn_list", SymbolConfig::class.java, SymbolConfig())
        if(symbolList.words != null) {
            this.kvSymbolTypeCn.clear()
            kvSymbolTypeCn.addAll(symbolList.words!!)
        }

        val numberList = MmkvStore.getInstance().store.getObject("key_symbol_num_list", SymbolConfig::class.java, SymbolConfig())
        if(numberList.words != null) {
            kvSymbolTypeNumber.clear()
            kvSymbolTypeNumber.addAll(numberList.words!!)
        }

        if(symbolList.words == null) {
            this.kvSymbolTypeCn.clear()
        }

        if(symbolList.words == null) {
            this.kvSymbolTypeCn.clear()
        }

        if(numberList.words != null) {
            kvSymbolTypeNumber.clear()
            kvSymbolTypeNumber.addAll(numberList.words!!)
        }

        if(numberList.words == null) {
            kvSymbolTypeNumber.clear()
        }
    }

    /**
     * A non-empty stored map list wins; otherwise the cache is rebuilt from the older single-list
     * key, each word w becoming {show=w, commit=w}, and it stays empty if that key has no words
     * either.
     */
    override fun loadSymbolByKvTwo() {
        val symbolList = MmkvStore.getInstance().store.getObject("key_symbol_cn_list_two", SymbolConfigTwo::class.java, SymbolConfigTwo())
        if(symbolList.maps != null && symbolList.maps?.isNotEmpty() == true) {
            kvSymbolTypeCnTwo.clear()
            kvSymbolTypeCnTwo.addAll(symbolList.maps!!)
        }else{
            kvSymbolTypeCnTwo.clear()
            MmkvStore.getInstance().store.getObject("key_symbol_cn_list", SymbolConfig::class.java, SymbolConfig())
                    .words?.map { hashMapOf(Pair("show", it), Pair("commit", it)) }
                    ?.let {kvSymbolTypeCnTwo.addAll(it)}
        }

        // The number cache follows the same rule, with the number map key first and the number
        // single-list key as fallback.
        val numberList = MmkvStore.getInstance().store.getObject("key_symbol_num_list_two", SymbolConfigTwo::class.java, SymbolConfigTwo())
        if(numberList.maps != null && numberList.maps?.isNotEmpty() == true) {
            kvSymbolTypeNumberTwo.clear()
            kvSymbolTypeNumberTwo.addAll(numberList.maps!!)
        }else{
            kvSymbolTypeNumberTwo.clear()
            MmkvStore.getInstance().store.getObject("key_symbol_num_list", SymbolConfig::class.java, SymbolConfig())
                    .words?.map { hashMapOf(Pair("show", it), Pair("commit", it)) }
                    ?.let {kvSymbolTypeNumberTwo.addAll(it)}
        }

    }

    /**
     * Returns defaultSymbolTypeCn itself, since the filter passes it through unchanged.
     */
    override fun loadSymbolDefaultList(): List<String> {
        return filterByClassicUi(defaultSymbolTypeCn)
    }
    fun loadSymbolDefaultListByPresentType(presentType: Int): List<String> {
        var list = when (presentType) {
            8 -> {
                defaultSymbolTypeNum
            }
            else -> {
                defaultSymbolTypeCn
            }
        }
        return filterByClassicUi(list)
    }
    /**
     * Builds new LinkedHashMap entries on every call, so callers can edit the result without
     * touching the defaults; type 8 uses the number defaults and every other type the Ch_otg
     * defaults.
     */
    override fun loadSymbolDefaultListByPresentTypeTwo(presentType: Int): ArrayList<HashMap<String, String>> {
        var list = mutableListOf<HashMap<String, String>>()

        when (presentType) {
            8 -> {
                for (symbol in defaultSymbolTypeNum) {
                    val map = linkedMapOf(
                            Pair("show", symbol),
                            Pair("commit", symbol)
                    )
                    list.add(map)
                }
                return ArrayList<HashMap<String, String>>().apply { addAll(list) }
            }
            else -> {
                for (symbol in filterByClassicUi(defaultSymbolTypeCn)) {
                    val map = linkedMapOf(
                            Pair("show", symbol),
                            Pair("commit", symbol)
                    )
                    list.add(map)
                }
                return ArrayList<HashMap<String, String>>().apply { addAll(list) }
            }
        }
    }
    /**
     * The outer list is new, but its maps are the same objects held in defaultSymbolTypeCnTwo.
     */
    fun loadSymbolDefaultListTwo(): ArrayList<HashMap<String, String>> {
        return filterByClassicUiTwo(ArrayList<HashMap<String, String>>().apply { addAll(defaultSymbolTypeCnTwo) })
    }

    /**
     * Refreshes the string caches from the store, then picks by the current present type. For type
     * 5 with nothing saved, the cache is empty and stored words are null, so defaultSymbolTypeCn
     * is returned; types 17 and 35 always get their fixed lists.
     */
    override fun loadSymbolList(): List<String> {
        loadSymbolByKv()
        var presentType = PresentManager.getInstance().getCurrentPresentType()
        val symbolList = MmkvStore.getInstance().store.getObject("key_symbol_cn_list", SymbolConfig::class.java, SymbolConfig())

        var list: List<String>? = when (presentType) {
            5, 6 -> {
                if (kvSymbolTypeCn.isEmpty()){
                    if(symbolList.words != null && symbolList.words!!.size > 0){
                        symbolList.words
                    }else{
                        defaultSymbolTypeCn
                    }
                }else{
                    kvSymbolTypeCn
                }
            }
            8 -> {
                if(kvSymbolTypeNumber.isEmpty()) defaultSymbolTypeNum else kvSymbolTypeNumber
            }
            17 -> {
                symbolTypePhone
            }
            35->{
                symbolTypeDecimal
            }
            else -> {
                kvSymbolTypeCn
            }
        }

        // Any type whose pick is empty, such as a type in the else branch with no saved list,
        // falls back to a copy of the default Chinese list.
        if (list.isNullOrEmpty()) {
            list = loadSymbolDefaultList().toList()
        }

        return filterByClassicUi(list)
    }
    /**
     * Same selection as loadSymbolList, but it uses the given type and does not refresh the
     * caches, so it returns whatever earlier loads or saves left in them.
     */
    fun loadSymbolListByPresentType(presentType: Int): List<String> {
        var presentType = presentType
        LogUtil2.strongD(TAG, " loadSymbolList presentType = $presentType")
        val config = ImeViewManagerApi.getInstance().config
        val symbolList = MmkvStore.getInstance().store.getObject("key_symbol_cn_list", SymbolConfig::class.java, SymbolConfig())
        var list: List<String>? = null
        list = when (presentType) {
            5, 6 -> {
                if (kvSymbolTypeCn.isEmpty()){
                    if(symbolList.words != null && symbolList.words!!.size > 0){
                        symbolList.words
                    }else{
                        defaultSymbolTypeCn
                    }
                }else{
                    kvSymbolTypeCn
                }
            }
            8 -> {
                if(kvSymbolTypeNumber.isEmpty()) defaultSymbolTypeNum else kvSymbolTypeNumber
            }
            17 -> {
                symbolTypePhone
            }
            35->{
                symbolTypeDecimal
            }
            else -> {
                kvSymbolTypeCn
            }
        }
        if (list.isNullOrEmpty()) {
            list = loadSymbolDefaultList().toList()
        }
        return filterByClassicUi(list)
    }
    /**
     * When the Chinese map key holds a non-empty list, the map lists are used directly. Otherwise
     * the string-list selection is converted into maps, and for Chinese types the result is stored
     * under the map key.
     */
    override fun loadSymbolListByPresentTypeTwo(presentType: Int): ArrayList<HashMap<String, String>> {
        val symbolListTwo = MmkvStore.getInstance().store.getObject("key_symbol_cn_list_two", SymbolConfigTwo::class.java, SymbolConfigTwo())
        if(symbolListTwo.maps != null && symbolListTwo.maps?.isNotEmpty() == true) {
            var list: List<HashMap<String, String>>? = when (presentType) {
                5, 6 -> {
                    if(kvSymbolTypeCnTwo.isEmpty()) {
                        // symbolListTwo.maps is known to be non-empty in this branch, so an empty
                        // cache gives the stored map list.
                        if(symbolListTwo.maps!!.size > 0) symbolListTwo.maps else defaultSymbolTypeCnTwo
                    }
                    else{
                        kvSymbolTypeCnTwo
                    }
                }
                8 -> {
                    if(kvSymbolTypeNumberTwo.isEmpty()) defaultSymbolTypeNumTwo else kvSymbolTypeNumberTwo
                }
                17 -> {
                    symbolTypePhoneTwo
                }
                35->{
                    symbolTypeDecimalTwo
                }
                else -> {
                    kvSymbolTypeCnTwo
                }
            }
            if (list.isNullOrEmpty()) {
                // Each default map is copied into a new HashMap, so callers' edits cannot reach
                // defaultSymbolTypeCnTwo.
                list = loadSymbolDefaultListTwo().map { HashMap(it) }.toList()
            }
            return ArrayList<HashMap<String, String>>().apply { addAll(list) }
        } else {
            // Example: type 8 with kvSymbolTypeNumber ["1","2"] returns [{show=1, commit=1},
            // {show=2, commit=2}] and stores nothing, because type 8 is excluded below.
            val list = mutableListOf<HashMap<String, String>>()
            val symbolList = MmkvStore.getInstance().store.getObject("key_symbol_cn_list", SymbolConfig::class.java, SymbolConfig())
            val configList: List<String>? = when (presentType) {
                5, 6 -> {
                    if (kvSymbolTypeCn.isEmpty()){
                        if(symbolList.words != null && symbolList.words!!.size > 0){
                            symbolList.words
                        }else{
                            defaultSymbolTypeCn
                        }
                    }else{
                        kvSymbolTypeCn
                    }
                }
                8 -> {
                    if(kvSymbolTypeNumber.isEmpty()) defaultSymbolTypeNum else kvSymbolTypeNumber
                }
                17 -> {
                    symbolTypePhone
                }
                35->{
                    symbolTypeDecimal
                }
                else -> {
                    kvSymbolTypeCn
                }
            }
            // An empty or null pick falls back to a copy of the default Chinese list before
            // conversion.
            val filterCnkSymbol = filterByClassicUi(if (configList.isNullOrEmpty()) loadSymbolDefaultList().toList() else configList!!)
            for (symbol in filterCnkSymbol) {
                val map = linkedMapOf(
                        Pair("show", symbol),
                        Pair("commit", symbol)
                )
                list.add(map)
            }
            // 保存到KV
            val symbolListTwo = SymbolConfigTwo()
            symbolListTwo.maps = ArrayList<HashMap<String, String>>().apply { addAll(list) }
            // The result is written under the Chinese two-map key only for Chinese types. After
            // that, calls take the branch above and no longer read the single-list keys.
            if (presentType != 8 && presentType != 17 && presentType != 35) {
                MmkvStore.getInstance().putObject("key_symbol_cn_list_two",symbolListTwo)
            }

            return ArrayList<HashMap<String, String>>().apply { addAll(list) }
        }
    }

    /**
     * Refreshes the map caches first, which also rebuilds them from the single-list keys when no
     * map list is stored, then picks by the current present type in the same order as
     * loadSymbolList.
     */
    override fun loadSymbolListTwo(): ArrayList<HashMap<String, String>> {
        loadSymbolByKvTwo()
        var presentType = PresentManager.getInstance().getCurrentPresentType()
        val symbolListTwo = MmkvStore.getInstance().store.getObject("key_symbol_cn_list_two", SymbolConfigTwo::class.java, SymbolConfigTwo())

        var list: List<HashMap<String, String>>? = when (presentType) {
            5, 6 -> {
                if (kvSymbolTypeCnTwo.isEmpty()){
                    if(symbolListTwo.maps != null && symbolListTwo.maps!!.size > 0){
                        symbolListTwo.maps
                    }else{
                        defaultSymbolTypeCnTwo
                    }
                }else{
                    kvSymbolTypeCnTwo
                }
            }
            8 -> {
                if(kvSymbolTypeNumberTwo.isEmpty()) defaultSymbolTypeNumTwo else kvSymbolTypeNumberTwo
            }
            17 -> {
                symbolTypePhoneTwo
            }
            35->{
                symbolTypeDecimalTwo
            }
            else -> {
                kvSymbolTypeCnTwo
            }
        }
        if (list.isNullOrEmpty()) {
            list = loadSymbolDefaultListTwo().toList()
        }
        return filterByClassicUiTwo(ArrayList<HashMap<String, String>>().apply { addAll(list) })

    }

    /**
     * An empty list is ignored, so this method cannot clear a saved list; the Chinese cache and
     * key are replaced otherwise.
     */
    override fun saveSymbolList(list: ArrayList<String>) {
        if(list.isEmpty()) return

        kvSymbolTypeCn.clear()
        kvSymbolTypeCn.addAll(list)
        saveSymbolByKv(list)

    }

    /**
     * Type 8 replaces the number cache and key; every other type replaces the Chinese ones, so
     * types 17 and 35 overwrite the Chinese list too.
     */
    fun saveSymbolListByPresentType(presentType: Int,list: ArrayList<String>){
        if(list.isEmpty()) return

        when (presentType){
            8 -> {
                kvSymbolTypeNumber.clear()
                kvSymbolTypeNumber.addAll(list)
            }

            else->{
                kvSymbolTypeCn.clear()
                kvSymbolTypeCn.addAll(list)
            }
        }

        saveSymbolByPresentType(presentType, list)

    }

    /**
     * Since only non-empty lists are written, loadSymbolByKvTwo will later take the stored map
     * list and skip the single-list fallback.
     */
    override fun saveSymbolListByPresentTypeTwo(presentType: Int,list: ArrayList<HashMap<String,String>>){
        if(list.isEmpty()) return

        when (presentType){
            8 -> {
                kvSymbolTypeNumberTwo.clear()
                kvSymbolTypeNumberTwo.addAll(list)
            }
            else->{
                kvSymbolTypeCnTwo.clear()
                kvSymbolTypeCnTwo.addAll(list)
            }
        }
        saveSymbolTwoByPresentType(presentType, list)
    }

}
