/*
 * Abstract node of a singly linked chain of word handlers: each node keeps its successor in next,
 * subclasses load reusable data in onPrepare and handle an input string with a candidate list in
 * process.
 */
package com.vivo.ai.ime.engine.implement.clientword;

import android.content.Context;

import com.vivo.ai.ime.engine.bean.WordInfo;

import java.util.ArrayList;

/**
 * reformword业务处理链抽象类，继承该类并实现process方法以添加新的业务处理器
 */
public abstract class ClientWord {

    public ClientWord next;

    /**
     * 加载一些可以重复使用的信息
     *
     */
    public abstract void onPrepare(Context context);

    
    /**
     * 使用next方法建立当前业务处理链的链接
     * 
     * @param next:业务处理链的下一个节点 
     * @return next
     */
    public ClientWord linkWith(ClientWord next) {
        this.next = next;
        // Returns the argument rather than this, so a chain can be built in one expression, as
        // a.linkWith(b).linkWith(c).
        return next;
    }

    /**
     * 实现该方法进行相关业务处理
     * 
     * @param text:输入串 
     * @param candidateList:按reform业务处理后的top1结果需要插入的候选词列表
     */
    public abstract boolean process(String text, ArrayList<WordInfo> candidateList);
}
