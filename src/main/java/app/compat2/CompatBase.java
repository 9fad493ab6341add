/*
 * Declares an empty final module type that only inherits BaseModule's behavior.
 */
package app.compat2;

import base.BaseModule;

public final class CompatBase extends BaseModule {
}
