package callbacks

import app.util2.PerfTrace

/**
 * The trace filter that start-up sets (kind 27) once the network or the basic permission is
 * granted; PerfTrace keeps it as its filter.
 */
class SwitchCallback(val kind: Int) : PerfTrace.Callback
