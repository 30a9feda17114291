/*
 * Holds a single public boolean flag, enabled, with no behavior.
 */
package app.state;

public class ParseState {
    public boolean enabled;
}
