package com.vivo.ic.crashcollector.utils;

/**
 * Stand-in for the crash collector SDK's user settings interface (outside code, not served by a
 * registry): whether the collector may use the network.
 */
public interface IUserConfig {
    boolean isUserAllowAccessNet();
}
