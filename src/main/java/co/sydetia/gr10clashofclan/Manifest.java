/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package co.sydetia.gr10clashofclan;

public final class Manifest {
    public static final class permission {
        public final static String C2D_MESSAGE="co.sydetia.gr10clashofclan.permission.C2D_MESSAGE";
    }
}
