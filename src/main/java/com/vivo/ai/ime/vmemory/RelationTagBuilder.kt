/*
 * Builds relation tag entries from lines shaped "group,id:alias,alias,...", read from the word
 * data service or, when that returns nothing, from the built-in table below. Each well-formed line
 * yields one GeneralizationEntry holding its numeric group, its id and an alias list that always
 * contains the id. Malformed lines are skipped, and three fixed group-2 entries are appended last.
 */
package com.vivo.ai.ime.vmemory

import app.card.GeneralizationEntry
import app.service.WordDataServiceHolder

val institutionAddressKeys: Set<String> = setOf("医院地址", "学校地址")

fun buildRelationTags(): ArrayList<GeneralizationEntry> {
    val dataList = WordDataServiceHolder.wordDataService.getGeneralizationList()
    // Falls back to the built-in table only when the service list is empty.
    val list = dataList.ifEmpty { generalizaList.lines() }
    val finalList = ArrayList<GeneralizationEntry>()
    for (line in list ) {
        if (line.isBlank()) continue
        val parts = line.split(":")
        // A line with no colon is skipped.
        if (parts.size < 2) continue

        val ids = parts[0].split(",")
        if (ids.size < 2) continue

        // A non-numeric group skips the whole line.
        val group = ids[0].toIntOrNull()?:continue

        val id = ids[1]
        // Aliases are trimmed but the id is not; for "1,爸爸:父亲,爸" the aliases [父亲, 爸] lack the id,
        // so it is appended, giving [父亲, 爸, 爸爸].
        val otherList = parts[1].split(",").map { it.trim() }.toMutableList()
        if (!otherList.contains(id)) {
            otherList.add(id)
        }
        finalList.add(GeneralizationEntry(group, id, otherList))
    }
    // These are added whatever the source was, so service data gets them too.
    finalList.add(GeneralizationEntry(2, "身份证", mutableListOf("身份证")))
    finalList.add(GeneralizationEntry(2, "银行卡", mutableListOf("银行卡")))
    finalList.add(GeneralizationEntry(2, "护照", mutableListOf("护照")))
    return finalList
}

/**
 * trimIndent strips the common indent and the blank first and last lines, and any remaining blank
 * lines are skipped by the parser.
 */
private val generalizaList = """
    1,本人:本人
    1,爸爸:父亲,爸,爸爸,爹,我父亲,我爸,我爸爸,我爹,老爹
    1,妈妈:母亲,妈,妈妈,娘,我母亲,我妈,我妈妈,我娘,老妈
    1,爷爷:爷爷,爷,祖父,我爷爷,我爷,我祖父
    1,奶奶:奶奶,奶,祖母,我奶奶,我奶,我祖母
    1,外公:外公,姥爷,外祖父,我姥爷,我外公,我外祖父
    1,外婆:外婆,姥姥,姥,外祖母,我姥姥,我姥,我外婆,我外祖母
    1,老公:丈夫,老公,我老公,先生,另一半,我先生
    1,老婆:老婆,我老婆,妻子,媳妇,内人,爱人,我妻子,我媳妇,我另一半,太太,我太太
    1,岳父:岳父,丈人,老丈人,我岳父,我丈人,我老丈人
    1,岳母:岳母,丈母娘,老丈母娘,我岳母,我丈母娘,我老丈母娘
    1,公公:公公,我公公
    1,婆婆:婆婆,我婆婆
    1,男朋友:男朋友,我男朋友,对象
    1,女朋友:女朋友,我女朋友,对象
    1,儿子:儿,儿子,宝贝儿子,我儿,我儿子,我宝贝儿子
    1,女儿:女儿,宝贝女儿,我女儿,我宝贝女儿,我姑娘,闺女,我闺女
    2,本人姓名:我是,我叫,我名字,我名字是,俺是
    2,出生日期:生日,出生日期,出生时间
    2,车牌号:车牌号,车牌,车辆号码,机动车号牌,车辆号牌
    2,手机号:手机号,手机,电话,电话号,联系方式,手机号码,移动电话号码,手机联络号,通讯号码,行动电话号码,电话号码
    2,居住地址:地址,住址,居住地,居住地址,家庭住址,快递地址,寄件地址,家庭地址
    2,公司地址:工作地址,单位地址,上班地址,办公室地址,工作地,公司地址
    2,邮箱:邮箱,电子邮箱,邮箱地址,邮件地址,email,电邮地址,Email地址,email地址,电子信箱,邮箱账号,网路信箱,網路信箱,電子信箱
    2,纳税号:纳税信息,纳税识别号,纳税号,纳税人识别号,稅務識別碼
    2,驾驶证:驾照,驾驶证,驾驶本,驾证,驾驶证
    2,行驶证:行驶证,车辆行驶证,车本,行车证
""".trimIndent()
