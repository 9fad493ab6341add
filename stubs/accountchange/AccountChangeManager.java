// Stand-in for the device maker's account SDK (its sign-in service can't be had here): the
// manager that reports account changes.
package accountchange;

public interface AccountChangeManager {
}
