// Stand-in for the upgrade SDK's device identifier (an upgrade service that can't be had): the ids
// that an upgrade query sends; the app gives its own by overriding.
package com.vivo.upgradelibrary.common.bean;

public class Identifier {
    public String getVaid() {
        return "";
    }
}
