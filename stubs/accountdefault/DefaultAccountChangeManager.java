// Stand-in for the device maker's account SDK (its sign-in service can't be had here): the
// account-change manager used when no account app offers one; it reports no changes.
package accountdefault;

import accountchange.AccountChangeManager;

public class DefaultAccountChangeManager implements AccountChangeManager {
}
