package app.service

import app.meme.MemeResultCallback
import facesearch.FspInfo
import memetag.MemeTagCallback

/**
 * startIndex and pageSize select one page, and every result arrives via the callback.
 */
interface MemeService {
    //获取全部标签
    fun getAllTag(callback: MemeTagCallback)

    //根据标签分页获取候选表情
    fun getMemeByTag(
        tagId: Number,
        startIndex: Int,
        pageSize: Int,
        callback: MemeTagCallback
    )

    //关键词拉取表情列表
    fun getSearchMemes(request: FspInfo, callback: MemeResultCallback)
}
