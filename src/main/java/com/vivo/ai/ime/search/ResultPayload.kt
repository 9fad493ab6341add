package com.vivo.ai.ime.search

/**
 * What a search result opens: by the page's class name, the fragment to show in it (fragments)
 * and how it is opened (modes).
 */
class ResultPayload(
    val fragments: Map<String, String>,
    val modes: Map<String, Int>,
)
