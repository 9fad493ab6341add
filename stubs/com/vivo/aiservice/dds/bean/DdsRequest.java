// Stand-in for the maker's AI service SDK (it can't be had): a request to its download service,
// with the SDK's own field names: a the business id, b and c the app's version name and code,
// d the package, e the process id, g the request version, h the caller.
package com.vivo.aiservice.dds.bean;

public class DdsRequest {
    public String a;
    public String b;
    public int c;
    public String d;
    public int e;
    public int g;
    public String h;
}
