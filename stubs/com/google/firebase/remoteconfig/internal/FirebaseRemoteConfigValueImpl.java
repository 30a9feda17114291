// Stand-in for Firebase Remote Config's value (FirebaseRemoteConfigValue), made from a value and its
// source (2 = activated, 1 = default, 0 = static ""); nothing reads it back.
package com.google.firebase.remoteconfig.internal;

public class FirebaseRemoteConfigValueImpl {
    public FirebaseRemoteConfigValueImpl(String value, int source) {
    }
}
