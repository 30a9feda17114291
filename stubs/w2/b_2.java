// Stand-in for Firebase Remote Config's value (FirebaseRemoteConfigValue), made from a value and its
// source (2 = activated, 1 = default, 0 = static ""); nothing reads it back.
package w2;

public class b_2 {
    public b_2(String value, int source) {
    }
}
