// Stand-in for the account SDK's registry of account-change listeners (outside code that can't be
// had): the listeners that are told when the accounts change.
package account;

import com.bbk.account.base.i_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry {
    public final List<i_2> listeners = new CopyOnWriteArrayList<>();
}
