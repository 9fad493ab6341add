/*
 * Gives Gson the full List<LexiconLabelItem> type for parsing label lists.
 */
package com.vivo.ai.ime.operation.business_network.dict

import com.google.gson.reflect.TypeToken
import data.model.LexiconLabelItem

class LexiconLabelListToken : TypeToken<List<LexiconLabelItem>>()
