/*
 * Enumerates panel click actions, each tied to an integer code, and that code is the only thing
 * written to a Parcel. The nested creator reads the integer back and scans every constant for a
 * match to restore the value. Codes must therefore stay unique for the round trip to work.
 */
package com.vivo.ai.ime.module.api.panel

import android.os.Parcel
import android.os.Parcelable

/**
 * 面板点击动作的类型
 */
enum class ActionInfoType(val type: Int): Parcelable {

    CANDIDATE_BAR_CANCE_ASSOCIATE(0x0),  // 取消联想
    CANDIDATE_BAR_CLOSE(0x1),  // 候选栏关闭
    CANDIDATE_BAR_BACK(0x2),  // 候选栏后退
    CANDIDATE_BAR_HIDE_TOP_BAR(0x3),  //隐藏顶部栏
    CANDIDATE_BAR_SHOW_TOP_BAR(0x4),  //显示顶部栏

    KEYCODE_DEL(0x12C),  // 删除键
    KEYCODE_BACK(0x12D),  // 返回键

    PINYIN_LIST_SYMBOL_EDITCLICK(0x12E),  // 编辑键盘点击

    TOOL_BAR_KEYBORD(0x3E8),  // 功能栏键盘
    TOOL_BAR_FACE(0x3E9),  // 功能栏表情
    TOOL_BAR_SETTING(0x3EA),  // 功能栏设置
    TOOL_BAR_VOICE(0x3EB),  // 功能栏语音
    TOOL_BAR_MOVE_CURSOR(0x3EC),  // 功能栏移动光标按钮
    TOOL_BAR_MINI_GAME(0x3ED),  // 功能栏游戏
    TOOL_BAR_QUICK_PHRASES(0x3EE);  // 功能栏常用语

    /**
     * When dest is null nothing is written, and flags is ignored.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(type)
    }

    override fun describeContents(): Int = 0

    class ActionInfoCreator: Parcelable.Creator<ActionInfoType> {
        override fun createFromParcel(parcel: Parcel): ActionInfoType {
            val readInt = parcel.readInt()
            // Linear scan where the first constant with the read code wins, so a repeated code
            // would hide later constants.
            ActionInfoType.values().forEach {
                if (it.type == readInt) {
                    return it
                }
            }
            // An unknown code makes the read throw NullPointerException instead of returning null.
            throw NullPointerException("unsupport ActionInfoType : $readInt")
        }

        override fun newArray(size: Int): Array<ActionInfoType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Parcelable reflection looks up by that
         * name.
         */
        @JvmField
        val CREATOR = ActionInfoCreator()
    }

}
