package app.input

/**
 * The Japanese input's handler in DataManagerImpl: the base's steps, with nothing of its own.
 */
class JapanDataManager : BaseInputHandler()
