/*
 * Exposes the app-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.ralvevex.app13283;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralvevex.app13283.permission.C2D_MESSAGE";
    }
}
