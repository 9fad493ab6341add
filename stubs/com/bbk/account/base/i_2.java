// Stand-in for the account SDK's listener (outside code that can't be had): told that the accounts
// changed.
package com.bbk.account.base;

public interface i_2 {
    void a();
}
