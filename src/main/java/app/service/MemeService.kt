package app.service

import app.meme.MemeSearchRequest
import app.memesearch.MemeSearchCallback
import app.request.RequestCallback

/**
 * tagId may be null. startIndex and pageSize select one page, and every result arrives via a
 * nullable callback.
 */
interface MemeService {
    //获取全部标签
    fun getAllTag(callback: RequestCallback?)

    //根据标签分页获取候选表情
    fun getMemeByTag(
        tagId: Number?,
        startIndex: Int,
        pageSize: Int,
        callback: RequestCallback?
    )

    //关键词拉取表情列表
    fun getSearchMemes(request: MemeSearchRequest?, callback: MemeSearchCallback?)
}
