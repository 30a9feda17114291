// Stand-in for Firebase Remote Config's internal fetch handler and its response type (a_2), part of
// the remote-config stand-in (see p3.e): ModelJsonAdapter.then casts every other kind's input to
// c_2.a_2. No member of either is used.
package com.google.firebase.remoteconfig.internal;

public class c_2 {

    /** A fetch response. */
    public static class a_2 {
    }
}
