/*
 * Holds the constant DEFAULT_VALUE of 0 and a single instance that the JVM creates when
 * SingletonHolder is first referenced.
 */
package app.config.store;

import com.vivo.vcodecommon.RuleUtil;

public final class ModuleSpConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        RuleUtil.genTag("ModuleSPManager");
    }

    public static final class SingletonHolder {
        public static final ModuleSpConstants INSTANCE = new ModuleSpConstants();
    }
}
