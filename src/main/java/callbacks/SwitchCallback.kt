package callbacks

import app.util2.PerfTrace

/**
 * The trace filter that the start sets (PerfTrace.filter) once a permission is there: it lets the
 * sections of one trace switch through, [switchId] naming which (27, the start's).
 */
class SwitchCallback(@JvmField val switchId: Int) : PerfTrace.Callback
