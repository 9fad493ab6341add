package ffpmhandler

/** The handler of fault and performance events that the application gives the event hook at start. */
class FfpmHandler
