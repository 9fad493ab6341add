/*
 * Builds a trust chain from the first presented certificate. Each round asks the trust anchors for
 * a signer of the last link; if none is found, it takes a matching, signature-verified issuer from
 * the remaining presented certificates. The chain ends at a self-signed anchor, or when an anchor
 * has been found and nothing more can be added. It fails when no anchor is ever found, or after
 * nine rounds.
 */
package net.talrarel;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.engine.vivo.CompositeHelper;

public final class IssuerChainBuilder extends CertChainBuilder {

   public final TrustAnchors anchors;

   public IssuerChainBuilder(TrustAnchors anchors) {
      this.anchors = anchors;
   }

   @Override
   public final List buildChain(String host, List candidateChain) throws SSLPeerUnverifiedException {
      // Copies the input list, so used issuers leave the queue without changing the caller's list.
      // An empty list makes removeFirst throw NoSuchElementException.
      ArrayDeque queue = new ArrayDeque(candidateChain);
      List chain = new ArrayList();
      chain.add(queue.removeFirst());
      boolean foundAnchor = false;

      nextLink:
      for(int i = 0; i < 9; ++i) {
         X509Certificate last = (X509Certificate)CompositeHelper.getFromEnd(1, chain);
         X509Certificate anchor = this.anchors.findIssuer(last);
         if(anchor == null) {
            // No trust anchor signed the last certificate; look for its issuer among the remaining ones.
            Iterator iterator = queue.iterator();

            while(iterator.hasNext()) {
               X509Certificate issuer = (X509Certificate)iterator.next();
               if(!last.getIssuerDN().equals(issuer.getSubjectDN())) {
                  continue;
               }

               try {
                  last.verify(issuer.getPublicKey());
               } catch (GeneralSecurityException e) {
                  continue;
               }

               iterator.remove();
               chain.add(issuer);
               continue nextLink;
            }

            if(!foundAnchor) {
               throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + last);
            }

            return chain;
         }

         // Avoids adding the anchor twice when the leaf itself is the anchor at the start of the
         // chain.
         if(chain.size() > 1 || !last.equals(anchor)) {
            chain.add(anchor);
         }

         // A self-signed anchor ends the chain.
         if(anchor.getIssuerDN().equals(anchor.getSubjectDN())) {
            try {
               anchor.verify(anchor.getPublicKey());
               return chain;
            } catch (GeneralSecurityException e) {
            }
         }

         // An anchor that is not self-signed, or whose self-signature fails, is recorded, and the
         // loop continues to look for its issuer.
         foundAnchor = true;
      }

      throw new SSLPeerUnverifiedException("Certificate chain too long: " + chain);
   }

   @Override
   public final boolean equals(Object other) {
      // Two builders are equal when their anchor stores are equal.
      return other == this || other instanceof IssuerChainBuilder && ((IssuerChainBuilder)other).anchors.equals(this.anchors);
   }

   @Override
   public final int hashCode() {
      return this.anchors.hashCode();
   }
}
