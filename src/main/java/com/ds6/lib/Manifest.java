/*
 * Defines the permission name as a compile-time constant, Manifest.permission.C2D_MESSAGE, for
 * code to reference.
 */
package com.ds6.lib;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.ds6.lib.permission.C2D_MESSAGE";
    }

}
