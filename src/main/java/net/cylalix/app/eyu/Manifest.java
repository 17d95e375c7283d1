/*
 * Declares the app's custom permission names as string constants in a nested permission class,
 * each prefixed with the app's package name.
 */
package net.cylalix.app.eyu;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "net.cylalix.app.eyu.permission.C2D_MESSAGE";
        public static final String MESSAGE = "net.cylalix.app.eyu.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "net.cylalix.app.eyu.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "net.cylalix.app.eyu.permission.PROCESS_PUSH_MSG";
    }

}
