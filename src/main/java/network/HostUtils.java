package network;

import java.util.regex.Pattern;

/** Host name helpers of the network layer. */
public final class HostUtils {
   /** A host that is an IPv4 or IPv6 address rather than a DNS name. */
   public static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

   private HostUtils() {
   }
}
