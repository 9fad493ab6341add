package registry

import kotlin.reflect.KClass

/** Classes registered under a name (see CompositeHelper.registerType). */
class TypeRegistry {
    private val types = HashMap<String, KClass<*>>()

    fun register(name: String, type: KClass<*>) {
        types[name] = type
    }
}
