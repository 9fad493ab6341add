// Stand-in for a node of an obfuscated outside library's node list (package g2, which can't be
// had): its next node b and its previous node a_5.
package g2;

public class j_2 {
    public j_2 b;
    public j_2 a_5;
}
