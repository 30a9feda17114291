/*
 * Runnable that enables its ToggleHub owner for code 0 and disables it for any other code.
 */
package app.util.task;

public final class ToggleTask implements Runnable {

    public final int code;

    public final ToggleHub owner;

    public ToggleTask(ToggleHub owner, int code) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                ToggleHub.enable(owner);
                return;
            default:
                ToggleHub.disable(owner);
        }
    }
}
