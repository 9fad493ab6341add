package com.vivo.ai.ime.engine.clientword.quickinput;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;

import java.util.ArrayList;

/**
 * Each handler in a chain, linked through next by linkWith. Whether a handler forwards to next is
 * left to its own process.
 */
public abstract class ClientWord {
    // 下一个处理责任人
    protected ClientWord next;

    /**
     * 处理方法
     *
     * @param inputStr 传入的字母串如 ：joinw
     * @return true ；停止传递，直接返回不在往下传递
     */
    public abstract boolean process(String inputStr, ArrayList<WordInfo> words);

    public abstract void onPrepare(Context mContext);

    /**
     * 设置下一个责任人
     *
     * @param next 下一个责任人
     * @return next
     */
    public ClientWord linkWith(ClientWord next) {
        this.next = next;
        // Returns next rather than this, so calls chain: a.linkWith(b).linkWith(c) builds a, b, c
        // in that order.
        return next;
    }
}
