/*
 * Observer contract for engine result lists, delivered as a raw ArrayList.
 */
package engine.result

interface ResultListObserver: UIObserver<List<HashMap<String, String>>> {
    fun onResultList(state: ArrayList<*>)
}
