/*
 * Holds the names of four custom permissions under this package as string constants inside a
 * nested permission class, so code can refer to them.
 */
package com.example.a53kf.android53;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.a53kf.android53.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.example.a53kf.android53.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.example.a53kf.android53.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.example.a53kf.android53.permission.PROCESS_PUSH_MSG";
    }
}
