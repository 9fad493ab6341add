package setting

/** The settings module's service, which the program registers with the service manager. */
interface SettingApi
