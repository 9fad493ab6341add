/*
 * Wraps a two-node comparison function as a Comparator so that node lists can be sorted with it.
 */
package accessibility.parser

import com.vivo.ai.ime.module.api.aicreate.bean.NodeInfo

class NodeComparatorAdapter(private val compareFunction: (NodeInfo, NodeInfo) -> Int) :
    Comparator<NodeInfo> {
    override fun compare(o1: NodeInfo, o2: NodeInfo): Int {
        return compareFunction(o1, o2)
    }
}
