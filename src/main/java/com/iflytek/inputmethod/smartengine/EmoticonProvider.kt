package com.iflytek.inputmethod.smartengine

/**
 * 提供表情的数据
 */
class EmoticonProvider {
    /**
     * 表情数据列表
     */
    val emoticonList: Array<EmoticonData>
        get() = arrayOf<EmoticonData>(
            EmoticonData(3, "haha", "^_^"),
            EmoticonData(3, "hehe", "o(∩_∩)o"),
            EmoticonData(3, "heihei", "#^_^#"),
            EmoticonData(3, "jingya", "(⊙o⊙)"),
            EmoticonData(4, "ku", "T_T"),
            EmoticonData(3, "shangxin", ">_<"),
            EmoticonData(3, "oye", "Y(^o^)Y~"),
            EmoticonData(3, "wa", "(⊙o⊙)哇"),
            EmoticonData(3, "wahaha", "~^o^~"),
            EmoticonData(3, "wuwu", "555~"),
            EmoticonData(3, "xixi", "(*∩_∩*)"),
            EmoticonData(3, "yumen", ">_<||"),
            EmoticonData(3, "zhutou", "^(oo)^"),
            EmoticonData(2, "zouni", "┏ (^ω^)=☞"),
            EmoticonData(3, "zuiyou", "→_→"),
            EmoticonData(2, "kun", "=_="),
            EmoticonData(4, "shengqi", "╰_╯"),
            EmoticonData(2, "jiayou", "↖(^ω^)↗"),
            EmoticonData(3, "haoleng", "{{(>_<)}}"),
            EmoticonData(6, "kaixin", "O(∩_∩)O~~"),
            EmoticonData(2, "jiong", "o(╯□╰)o"),
            EmoticonData(3, "heng", "╭(╯^╰)╮"),
            EmoticonData(2, "wusuowei", "╮(╯_╰)╭"),
            EmoticonData(3, "tangqiang", "_(:з」∠)_"),
            EmoticonData(2, "xianzhuo", "(╯‵□′)╯︵┻━┻"),
            EmoticonData(4, "lei", "〒_〒"),
            EmoticonData(2, "sha", "(⊙o⊙)啥？"),
            EmoticonData(2, "qinqin", "(*^.^*)亲亲~"),
            EmoticonData(4, "meng", "(๑• . •๑)"),
            EmoticonData(7, "miao", "(≧^.^≦)喵~"),
            EmoticonData(3, "haoa", "└(^O^)┘"),
            EmoticonData(7, "dabai", "(●—●)"),
            EmoticonData(7, "chibang", "\ua9c1\ua9c2")
        )
    /**
     * 表情数据
     */
    data class EmoticonData(val pos: Int, val spell: String, val result: String)
}
