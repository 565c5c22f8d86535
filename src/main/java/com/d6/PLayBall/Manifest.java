/*
 * Holds one permission name string as a compile-time constant under Manifest.permission.
 */
package com.d6.PLayBall;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.ds6.lib.permission.C2D_MESSAGE";
    }

}
