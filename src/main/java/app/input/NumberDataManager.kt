package app.input

/**
 * The number keyboard's handler in DataManagerImpl: the base's steps, with nothing of its own.
 */
class NumberDataManager : BaseInputHandler()
