package net.talrarel;

import java.security.cert.X509Certificate;

/** The trusted certificates that a chain may end in. */
public interface TrustAnchors {
   /** The trusted certificate that signed cert, or null when none did. */
   X509Certificate findIssuer(X509Certificate cert);
}
