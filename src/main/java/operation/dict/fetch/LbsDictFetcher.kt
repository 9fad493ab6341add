/*
 * Fetches location-based dictionary files for one location, which is fixed when the fetcher is
 * constructed. A location name left in pendingLocation is used once and then cleared. When there
 * is none, the cached location is used instead. When a name is given but cannot be resolved to a
 * code, there is no location and shouldFetch returns false. Sending and parsing go through the
 * inherited fetch and reportAndFilter.
 */
package operation.dict.fetch

import android.text.TextUtils
import com.vivo.ai.ime.operation.ModuleApp
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import location.LocationHelper
import ime.EncryptionType
import app.util3.ServerConfig
import http.HttpRequest
import com.vivo.ai.ime.operation.business_network.model.UpdateTimeHelper

class LbsDictFetcher(val dictRequest: RequestInfo) : ZipDictFetcher(dictRequest) {
    companion object {
        @JvmField
        var pendingLocation = ""
    }

    val location: LocationHelper.LocationInfo? = run {
        val loc = pendingLocation.ifEmpty { "" }
        // Cleared straight away so that only the next fetcher built uses this name, and later ones
        // fall back to the cache.
        pendingLocation = ""
        if (TextUtils.isEmpty(loc)) {
            LocationHelper.Cache.instance.get()?.let {
                LocationHelper.LocationInfo(it.name, it.code)
            }
        } else {
            val cityCode = LocationHelper.getLocationCode(ModuleApp.getApp(), loc)
            // A code of -1 means the name could not be resolved: the location stays null and the
            // cache is left unchanged. A resolved name is written to the cache.
            if (cityCode != -1) {
                LocationHelper.LocationInfo(loc, cityCode).apply { LocationHelper.Cache.instance.set(this) }
            } else null
        }
    }

    override fun shouldFetch(): Boolean {
        return UpdateTimeHelper.needUpdate(dictRequest.requestType) && location != null
    }

    override fun buildRequest(): HttpRequest {
        return HttpRequest.Builder().apply {
            url =
                ServerConfig.baseUrl + "file/getLBSFile"
            method(HttpRequest.Method.POST)
            header("encryption", EncryptionType.AES_GCM.mode().toString())
            // The type is sent as the enum's ordinal, so reordering that enum changes what the
            // server receives; a missing lbsType is sent as "-1".
            param("type", dictRequest.lbsType?.ordinal?.toString() ?: "-1")
            param("location", location?.name ?: "")
            param("locationCode", location?.code?.toString() ?: "-1")
            paramsKey = "locationList"
            paramsType = HttpRequest.DataType.JSON_ARRAY
        }.build()
    }

    override fun getRequestInfo(): RequestInfo = dictRequest
}
