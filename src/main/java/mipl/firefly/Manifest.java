/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package mipl.firefly;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="mipl.firefly.permission.C2D_MESSAGE";
    }
}
