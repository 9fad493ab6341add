/*
 * Collects the editor nodes of a post-editing screen and turns them into title and body text.
 * addNode keeps only nodes whose class names match the plugin's configured set or the built-in
 * editor classes. parsePageContent then orders the kept nodes top to bottom and passes title and
 * body to addBookNode.
 */
package accessibility.parser

import app.service.PageType
import app.service.PluginServiceHolder
import app.util2.LogUtil2
import com.vivo.ai.ime.module.api.aicreate.bean.IAccessibilityPage
import com.vivo.ai.ime.module.api.aicreate.bean.NodeInfo

class XiaoRedBookPage : IAccessibilityPage() {
    private val editNodes = mutableListOf<NodeInfo>()

    override fun addNode(node: NodeInfo) {
        // The plugin's set for this page kind is extended with the built-in editor classes, and
        // the built-in set is used alone when the plugin has none. This lookup repeats for every
        // node added.
        var viewIdClassSet =
            PluginServiceHolder.pluginService.getViewIdClassSet(PageType.Kind.REDBOOK)
        if (viewIdClassSet.isNullOrEmpty()) {
            viewIdClassSet = redBookEditClassNames
        } else {
            viewIdClassSet.addAll(redBookEditClassNames)
        }

        if (viewIdClassSet.any { node.classNames.contains(it) }) {
            editNodes.add(node)
        }
    }

    override fun parsePageContent() {
        super.parsePageContent()
        editNodes.sortWith(NodeComparatorAdapter(TopBoundsComparator))

        var titleContent = ""
        var bookContent = ""
        // A node with the post-node editor class supplies the body, and any other kept node
        // supplies the title. addBookNode runs after every node with the values seen so far, so a
        // title node and then a body node give ("T", "") and then ("T", "B").
        for (info in editNodes) {
            LogUtil2.logInfo(
                "XiaoRedBookPage",
                "addBookNode: msg:${info.text} node:${info.classNames}"
            )
            if (info.classNames.contains(postNodeEditClassName)) {
                bookContent = info.text.toString()
            } else {
                titleContent = info.text.toString()
            }
            addBookNode(titleContent, bookContent)
        }
    }

    companion object {
        private val redBookEditClassNames = mutableSetOf(
            "com.xingin.capa.v2.feature.post.ui.UnderLineRichEdit",
            "com.xingin.capa.post.ui.UnderLineRichEdit",
            "com.xingin.capa.post.ui.PostNodeUnderLineRichEdit",
        )
        private const val postNodeEditClassName = "com.xingin.capa.post.ui.PostNodeUnderLineRichEdit"
        private val fallbackClassNames: Array<String> = arrayOf(
            "android.widget.Button",
            "android.widget.ImageView",
            "android.view.ViewGroup"
        )
    }

}
