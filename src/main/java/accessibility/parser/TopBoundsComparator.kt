/*
 * Orders nodes by the top edge of their bounds, with the smaller top first.
 */
package accessibility.parser

import com.vivo.ai.ime.module.api.aicreate.bean.NodeInfo

object TopBoundsComparator: (NodeInfo, NodeInfo) -> Int {
    override fun invoke(o1: NodeInfo, o2: NodeInfo): Int {
        return o1.bounds.top.compareTo(o2.bounds.top)
    }
}
