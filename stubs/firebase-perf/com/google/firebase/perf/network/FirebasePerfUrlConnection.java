/*
 * Stand-in for Firebase Performance Monitoring (no registry serves firebase-perf here). It holds
 * only the member that the project's PayU VerifyTask calls. Nothing is measured: instrument
 * returns the connection that it is given.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
