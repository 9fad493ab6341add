/*
 * Fetches content update-time info. fetchSummary builds a POST request for the
 * extra/contentUpdateTime path, runs it through the shared HTTP executor and parses the body with
 * UpdateTimeParser. isEnabled gates the fetch on the request validator's SUMMARY check.
 */
package ime.summary

import app.base.BaseBitmapDecoder
import http.OperationHttpClient
import http.HttpRequest
import app.precheck.RequestValidator
import request.RequestType
import app.util2.LogUtil2
import appcontext.AppContextHolder
import com.vivo.ai.ime.operation.business_network.model.UpdateTimeInfo

class SummaryFetcher : BaseBitmapDecoder<UpdateTimeInfo?>(0) {

    companion object {
        private val TAG = "SummaryFetcher"
    }

    override fun createRequest(): HttpRequest {
        return HttpRequest.Builder()
            .setUrl(AppContextHolder.appContext, "extra/contentUpdateTime")
            .applyDefaults()
            .setMethod(HttpRequest.Method.POST)
            .build()
    }

    override fun isEnabled(): Boolean {
        return RequestValidator.check(RequestType.SUMMARY)
    }

    override fun fetchSummary(): UpdateTimeInfo? {
        LogUtil2.logInfo(TAG, "realFetch");
        // The parser is typed to return Any?, so this cast relies on it yielding either null or an
        // UpdateTimeInfo, which UpdateTimeParser does.
        return OperationHttpClient.Executor.instance.execute(createRequest(), UpdateTimeParser()) as UpdateTimeInfo?
    }
}
