package launcher

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric's runner, with the program's own classes that stand in kotlin.* packages loaded into
 * the sandbox like the rest of the program. Robolectric leaves every kotlin.* class to the JVM's
 * loader, where such a class would reach Android's classes without their shadows.
 */
class ProgramRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration {
        val b = InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        return object : InstrumentationConfiguration(
            b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
            b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
            b.classesToNotInstrumentRegex
        ) {
            override fun shouldAcquire(name: String) = isProgramClass(name) || super.shouldAcquire(name)
        }
    }

    /** A kotlin.* class whose class file the build made from the program's sources. */
    private fun isProgramClass(name: String) = name.startsWith("kotlin.") &&
        javaClass.classLoader.getResource(name.replace('.', '/') + ".class")?.path?.contains("/target/classes/") == true
}
