/*
 * Holds the app's own C2D_MESSAGE permission name as a string constant.
 */
package com.em9.eltablon;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.em9.eltablon.permission.C2D_MESSAGE";
    }
}
