/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.vellaria.cleaner;

public final class Manifest
{
    
    public static final class permission
    {
        public static final String C2D_MESSAGE=
            "com.vellaria.cleaner.permission.C2D_MESSAGE";
    }
    
}
