/*
 * Stand-in for the push service's instance id (Firebase is not served by any registry). The
 * stand-in never issues a token: b() answers null.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The push token; none is ever issued here. */
    public String b() {
        return null;
    }
}
