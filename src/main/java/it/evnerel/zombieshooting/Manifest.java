/*
 * Holds the custom permission name as a compile-time string constant.
 */
package it.evnerel.zombieshooting;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="it.evnerel.zombieshooting.permission.C2D_MESSAGE";
    }
}
