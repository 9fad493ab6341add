package devicestate

/**
 * Something that follows the device's accessibility and talkback states; StartupTask built for it
 * reads those states again (task 9).
 */
interface DeviceStateObserver
