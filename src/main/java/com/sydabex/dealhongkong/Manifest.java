/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant for code references.
 */
package com.sydabex.dealhongkong;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.sydabex.dealhongkong.permission.C2D_MESSAGE";
    }
}
