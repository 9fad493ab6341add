package app.input

/**
 * The handler for input from an external keyboard (EngineType.EXTERENAL) in DataManagerImpl: the
 * base's steps, with nothing of its own.
 */
class DeviceStateTask : BaseInputHandler()
