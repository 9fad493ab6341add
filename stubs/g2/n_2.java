// Stand-in for a node list of an obfuscated outside library (package g2, which can't be had):
// the list as callers link nodes onto it, by its last node f.
package g2;

public class n_2 {
    public j_2 f;
}
