package translate

/** The owner of the translation requests, named in their events (setUUID carries each request's id). */
object TranslateManager
