/*
 * Holds a list of string-to-string maps, one map per entry.
 */
package app.engine.state

class KeyValueList {
    var entries = ArrayList<HashMap<String, String>>()
}
