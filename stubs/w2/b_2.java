// Stand-in for Firebase Remote Config's value (FirebaseRemoteConfigValue): a value with its source,
// 2 = activated, 1 = default, 0 = static ("").
package w2;

public class b_2 {
    public final String value;
    public final int source;

    public b_2(String value, int source) {
        this.value = value;
        this.source = source;
    }
}
