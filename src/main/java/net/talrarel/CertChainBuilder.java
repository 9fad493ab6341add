/*
 * Abstract contract for turning a host's presented certificates into a trusted chain, or throwing
 * when that fails.
 */
package net.talrarel;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class CertChainBuilder {

   public abstract List buildChain(String host, List chain) throws SSLPeerUnverifiedException;
}
