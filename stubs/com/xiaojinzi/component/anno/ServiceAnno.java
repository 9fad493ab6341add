// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class as the implementation of the service interfaces in value. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceAnno {
    Class<?>[] value();

    boolean singleTon() default true;
}
