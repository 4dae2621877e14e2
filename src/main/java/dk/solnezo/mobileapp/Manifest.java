package dk.solnezo.mobileapp;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * This string must match the permission declared in the manifest.
         */
        public static final String C2D_MESSAGE="dk.solnezo.mobileapp.permission.C2D_MESSAGE";
    }
}
