// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.anno.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class that the library's code generator would have written. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ModuleApplicationGeneratedAnno {
}
