/*
 * Declares the Retrofit endpoint: Gson writes a CalculateRequest under its annotated keys, POSTs
 * it to get_res relative to the base URL, and the reply returns as a raw ResponseBody for the
 * caller to parse.
 */
package com.vivo.penengine.engine.draw.formula.network

import com.google.gson.annotations.SerializedName
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface CalculateService {
    @POST("get_res")
    fun calculate(@Body calculateRequest: CalculateRequest): Call<ResponseBody>

    /**
     * The uuid property is sent under the key request_id.
     */
    data class CalculateRequest(
        @SerializedName("timestamp") val timestamp: Long,
        @SerializedName("data") val data: List<CalculateRequestData>,
        @SerializedName("vaid") val vaid: String,
        @SerializedName("request_id") val uuid: String
    )

    /**
     * calculate stroke data
     */
    data class CalculateRequestData(
        @SerializedName("id") val id: String,
        @SerializedName("stroke") val stroke: List<List<FormulaPoint>>,
        @SerializedName("reference") val reference: List<List<FormulaPoint>>
    )
}
