// Stand-in for Firebase Remote Config's internal fetch handler and its response type
// (FetchResponse), part of the remote-config stand-in (see FirebaseRemoteConfig):
// ModelJsonAdapter.then casts every other kind's input to ConfigFetchHandler.FetchResponse. No
// member of either is used.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {

    /** A fetch response. */
    public static class FetchResponse {
    }
}
