/*
 * Checks TLS hostnames against the subject alternative names of the first peer certificate; the
 * subject common name is never consulted. Hosts that look like IP addresses must equal an IP
 * entry, ignoring case. Other hosts are lowercased, given a trailing dot and compared with each
 * DNS entry, where a leading "*." wildcard covers exactly one label. A parsing error yields no
 * names, and an SSLException while reading the peer certificates rejects the host.
 */
package net.talrarel;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import network.HostUtils;

public final class CertHostVerifier implements HostnameVerifier {

   public static final CertHostVerifier INSTANCE = new CertHostVerifier();

   /**
    * Collects the IP entries first, then the DNS entries, into a list sized to their total in
    * advance.
    */
   public static ArrayList getHostNames(X509Certificate cert) {
      List<String> subjectAltNamesIp = getAltNamesOfType(cert, 7);
      List<String> subjectAltNamesDns = getAltNamesOfType(cert, 2);
      int totalSize = subjectAltNamesIp.size() + subjectAltNamesDns.size();
      ArrayList combined = new ArrayList(totalSize);
      combined.addAll(subjectAltNamesIp);
      combined.addAll(subjectAltNamesDns);
      return combined;
   }

   // Subject alternative name type 7 is an IP address, type 2 a DNS name.
   public static List<String> getAltNamesOfType(X509Certificate cert, int type) {
      ArrayList<String> result = new ArrayList<String>();

      try {
         Collection subjectAltNames = cert.getSubjectAlternativeNames();
         if(subjectAltNames == null) {
            return Collections.emptyList();
         }

         for(List altName : (Collection<List>)subjectAltNames) {
            // Entries with fewer than two items, or with a null type or name, are skipped instead
            // of failing.
            if(altName != null && altName.size() >= 2) {
               Integer altNameType = (Integer)altName.get(0);
               if(altNameType == null || altNameType.intValue() != type) {
                  continue;
               }

               String name = (String)altName.get(1);
               if(name != null) {
                  result.add(name);
               }
            }
         }

         return result;
      } catch (CertificateParsingException e) {
         // A certificate whose alternative names cannot be parsed matches no host.
         return Collections.emptyList();
      }
   }

   public static boolean matchesHost(String host, X509Certificate cert) {
      // The host's form decides which entry type is searched, so a host that looks like an IP
      // address is never compared with DNS names.
      if(HostUtils.IP_ADDRESS_PATTERN.matcher(host).matches()) {
         List<String> altNames = getAltNamesOfType(cert, 7);
         int size = altNames.size();

         for(int i = 0; i < size; ++i) {
            if(host.equalsIgnoreCase(altNames.get(i))) {
               return true;
            }
         }
      } else {
         String hostName = host.toLowerCase(Locale.US);

         for(String dnsName : getAltNamesOfType(cert, 2)) {
            boolean matches = false;
            // An empty name, a leading dot or a trailing double dot on either side rules out a
            // match.
            if(hostName != null && hostName.length() != 0 && !hostName.startsWith(".") && !hostName.endsWith("..") && dnsName != null && dnsName.length() != 0 && !dnsName.startsWith(".") && !dnsName.endsWith("..")) {
               // After this both sides end in a dot, so "example.com" and "example.com." compare
               // as equal.
               if(!hostName.endsWith(".")) {
                  hostName = hostName + '.';
               }

               if(!dnsName.endsWith(".")) {
                  dnsName = dnsName + '.';
               }

               dnsName = dnsName.toLowerCase(Locale.US);
               if(!dnsName.contains("*")) {
                  matches = hostName.equals(dnsName);
               } else if(dnsName.startsWith("*.") && dnsName.indexOf(42, 1) == -1 && hostName.length() >= dnsName.length() && !"*.".equals(dnsName)) {
                  // A wildcard only stands for the single leftmost label.
                  String suffix = dnsName.substring(1);
                  // Only "*." plus a suffix with no other asterisk is considered, not the bare
                  // "*.", and the host must be at least as long. For "*.example.com." the suffix
                  // is ".example.com.". The host "a.example.com." gives toVerify 1 with no dot
                  // before it, so it matches. The host "a.b.example.com." has a dot in its prefix,
                  // so it fails.
                  if(hostName.endsWith(suffix)) {
                     int toVerify = hostName.length() - suffix.length();
                     if(toVerify > 0 && hostName.lastIndexOf(46, toVerify - 1) != -1) {
                        matches = false;
                     } else {
                        matches = true;
                     }
                  }
               }
            }

            if(matches) {
               return true;
            }
         }
      }

      return false;
   }

   @Override
   public final boolean verify(String host, SSLSession session) {
      // Only the first peer certificate is checked. An SSLException, including an unverified peer,
      // yields false.
      try {
         return matchesHost(host, (X509Certificate)session.getPeerCertificates()[0]);
      } catch (SSLException e) {
         return false;
      }
   }
}
