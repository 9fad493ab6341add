/*
 * Indexes trust anchors by subject name. For a given certificate, it returns the anchor whose
 * subject equals the certificate's issuer and whose public key verifies the certificate's
 * signature.
 */
package net.talrarel;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class TrustAnchorStore implements TrustAnchors {

   /**
    * Maps each subject to an insertion-ordered set of anchors, so two anchors with the same
    * subject share one set of size 2.
    */
   public final LinkedHashMap certsBySubject = new LinkedHashMap();

   public TrustAnchorStore(X509Certificate ... trustAnchors) {
      for(X509Certificate ca : trustAnchors) {
         X500Principal subject = ca.getSubjectX500Principal();
         Set subjectCaCerts = (Set)this.certsBySubject.get(subject);
         // The first anchor for a subject creates its set. An equal certificate given twice is
         // kept only once.
         if(subjectCaCerts == null) {
            subjectCaCerts = new LinkedHashSet(1);
            this.certsBySubject.put(subject, subjectCaCerts);
         }

         subjectCaCerts.add(ca);
      }

   }

   @Override
   public final X509Certificate findIssuer(X509Certificate cert) {
      X500Principal issuer = cert.getIssuerX500Principal();
      Set subjectCaCerts = (Set)this.certsBySubject.get(issuer);
      if(subjectCaCerts == null) {
         return null;
      }

      // Anchors are tried in constructor order; the first whose key verifies the signature is
      // returned, and if none does, the result is null.
      for(X509Certificate caCert : (Set<X509Certificate>)subjectCaCerts) {
         PublicKey publicKey = caCert.getPublicKey();

         try {
            cert.verify(publicKey);
            return caCert;
         } catch (Exception e) {
            // Not signed by this certificate; try the next one.
         }
      }

      return null;
   }

   @Override
   public final boolean equals(Object other) {
      return other == this || other instanceof TrustAnchorStore && ((TrustAnchorStore)other).certsBySubject.equals(this.certsBySubject);
   }

   @Override
   public final int hashCode() {
      return this.certsBySubject.hashCode();
   }
}
