package devicestate

/** Told of the device's state; the start task built for it refreshes the talkback state (task 9). */
interface DeviceStateObserver
