package app.service

/** The service of the sub pages, looked up through ServiceManager by SubPageServiceHolder. */
interface SubPageService
