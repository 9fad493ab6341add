// Stand-in for a constants class of the maker's security SDK (outside code that can't be had): the
// log tag of the security code.
package com.vivo.security;

public class c {
    public static final String c = "SecuritySDK";
}
