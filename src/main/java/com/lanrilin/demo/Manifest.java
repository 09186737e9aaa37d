package com.lanrilin.demo;

public final class Manifest {
    public static final class permission {
        /**
         * Full permission string constant; its prefix is com.lanrilin.met, not this class's package.
         */
        public static final String C2D_MESSAGE = "com.lanrilin.met.permission.C2D_MESSAGE";
    }
}
