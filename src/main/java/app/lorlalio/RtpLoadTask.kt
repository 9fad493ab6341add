/*
 * Applies one picture-load response to an RtpPresenter: it copies the paging and tracking values,
 * hands the response to the view, and may chain another load when more images remain.
 */
package app.lorlalio

import app.util2.LogUtil2
import picture.PictureResult
import picture.ResultCode
import rtpquery.LorlaLioQuery as RTPictureQuery

class RtpLoadTask(val response: PictureResult, val presenter: RtpPresenter, val loadMore: Boolean, val query: RTPictureQuery) : Runnable {
    override fun run() {
        // SUCCESS and CACHE run the same steps and differ only in the source tag, "2" versus "1",
        // which is later sent with reported events.
        when(response.code) {
            ResultCode.SUCCESS -> {
                presenter.source = "2"
                presenter.hawkingPlan = response.hawking_plan.toString()
                presenter.sid = response.sid
                presenter.imgIndex = response.imgIndex
                presenter.rtpView?.showResult(loadMore,response, presenter.lastText)
                // More images remain, e.g. imgIndex 10 of imgTotal 30; the next load asks for 10
                // and is posted only if the query text still equals lastText, so a query that is
                // out of date stops chaining once the user types.
                if (presenter.imgIndex < response.imgTotal){
                    presenter.loadCount = 10
                    if (query.text == presenter.lastText){
                        presenter.postLoadMessage(true)
                    }
                }
            }
            ResultCode.CACHE -> {
                presenter.source = "1"
                presenter.hawkingPlan = response.hawking_plan.toString()
                presenter.sid = response.sid
                presenter.imgIndex = response.imgIndex
                presenter.rtpView?.showResult(loadMore,response, presenter.lastText)
                if (presenter.imgIndex < response.imgTotal){
                    presenter.loadCount = 10
                    if (query.text == presenter.lastText){
                        presenter.postLoadMessage(true)
                    }
                }
            }
            else -> {
                // Errors always reach the view as a first page; it keeps what it shows.
                LogUtil2.logError("LorlaLioPresent", "load RTP error in the background, code = ${response.code}")
                presenter.rtpView?.showResult(false,response, presenter.lastText)
            }
        }

    }
}
