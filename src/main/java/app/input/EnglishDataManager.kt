package app.input

/**
 * The English input's handler in DataManagerImpl: the base's steps, with nothing of its own.
 */
class EnglishDataManager : BaseInputHandler()
