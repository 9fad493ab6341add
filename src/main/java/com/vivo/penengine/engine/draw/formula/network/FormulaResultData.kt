/*
 * One reply entry: id, parsed and calculated results as strings, a float confidence, and
 * has_result kept as an Int, not a Boolean.
 */
package com.vivo.penengine.engine.draw.formula.network

import com.google.gson.annotations.SerializedName

data class FormulaResultData(
    @SerializedName("id")
    val id: String,
    @SerializedName("parse_result")
    val parseResult: String,
    @SerializedName("calculate_result")
    val calculateResult: String,
    @SerializedName("confidence")
    val confidence: Float,
    @SerializedName("has_result")
    val hasResult: Int,
)
