// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an activity as the target of the route host/path. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterAnno {
    String host() default "";

    String path() default "";

    String regex() default "";

    String desc() default "";
}
