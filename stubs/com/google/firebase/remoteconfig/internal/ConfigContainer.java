// Stand-in for Firebase Remote Config's internal config container, part of the remote-config
// stand-in (see FirebaseRemoteConfig): the type that ModelJsonAdapter.then casts kind 8's input to.
// No member is used.
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {
}
