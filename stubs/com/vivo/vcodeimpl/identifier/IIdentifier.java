// Stand-in for the reporting SDK's identifier source (the maker's SDK can't be had): the ids that
// the app supplies to the tracker; null where it has none.
package com.vivo.vcodeimpl.identifier;

public interface IIdentifier {
    String getAsid();
    String getVaid();
    String getAaid();
    String getDid();
    String getEmmcid();
    String getGuid();
    String getOaid();
    String getGaid();
    String getSN();
}
