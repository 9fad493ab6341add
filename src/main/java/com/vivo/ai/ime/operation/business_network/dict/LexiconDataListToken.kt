/*
 * Gives Gson the full List<LexiconDataItem> type for parsing lexicon data.
 */
package com.vivo.ai.ime.operation.business_network.dict

import com.google.gson.reflect.TypeToken
import data.model.LexiconDataItem

class LexiconDataListToken : TypeToken<List<LexiconDataItem>>()
