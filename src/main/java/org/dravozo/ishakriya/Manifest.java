/*
 * Holds the app's custom messaging permission name as a string constant.
 */
package org.dravozo.ishakriya;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="org.dravozo.ishakriya.permission.C2D_MESSAGE";
    }
}
