package search

/** The result of one search, handed to the callback that asked for it (see app.dispatch.DispatchRunnable2). */
class SearchResult
