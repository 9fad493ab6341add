/*
 * Keeps weak references to IDataInserter observers and pushes each candidate list and composing
 * info to them. Registration therefore never keeps an observer alive. notifyDataChange works from
 * the snapshot built by getObservers, which also drops cleared references as it goes. One lazily
 * created shared instance is exposed through the companion object.
 */
package com.vivo.ai.ime.engine

import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.WordInfo

import java.lang.ref.WeakReference
import java.util.ArrayList

class ClientDataInserter {
    /**
     * Holds only weak references; a cleared entry stays here until the next getObservers or
     * removeDataInserter call walks the list.
     */
    private val mObserverList = ArrayList<WeakReference<IDataInserter>>()

    fun addDataInserter(inserter: IDataInserter) {
        mObserverList.add(WeakReference<IDataInserter>(inserter))
    }

    // Collects the live observers and drops references that were already collected
    fun getObservers(): List<Any> {
        val list = ArrayList<Any>()
        val it = mObserverList.iterator()
        while (it.hasNext()) {
            val ref = it.next().get()
            if (ref == null) {
                it.remove()
            } else {
                list.add(ref)
            }
        }
        return list
    }

    fun notifyDataChange(candidateList: ArrayList<WordInfo>?, info: ComposingInfo?) {
        // Works on a copied list, so an observer that removes itself inside update does not
        // disturb the iteration.
        val list = getObservers()
        if (list.isNotEmpty()) {
            for (obj in list) {
                // Every entry was added through addDataInserter, so the cast holds for anything
                // registered here.
                val observer = obj as IDataInserter
                observer.update(candidateList, info)
            }
        }
    }

    fun removeDataInserter(inserter: Any) {
        val it = mObserverList.iterator()
        while (it.hasNext()) {
            val ref = it.next().get()
            // Matches by equality, removes every matching entry including duplicates, and prunes
            // cleared references in the same pass.
            if (ref == null || ref == inserter) {
                it.remove()
            }
        }
    }

    companion object {
        @JvmStatic
        val instance: ClientDataInserter by lazy { ClientDataInserter() }
    }
}
