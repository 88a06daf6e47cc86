/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package vcc.mobilenewsreader.genk;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="vcc.mobilenewsreader.genk.permission.C2D_MESSAGE";
     }
}
