package app.service

/** A module's service, looked up through ServiceManager by ModuleServiceHolder. */
interface ModuleService
