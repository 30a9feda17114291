/*
 * Runnable that makes one ActionHub.ActionHandler call on its owner based on code: 0 start, 1
 * resume, 2 pause, 3 stop.
 */
package app.util.task;

public final class ActionTask implements Runnable {

    public final int code;

    public final ActionHub owner;

    public ActionTask(ActionHub owner, int code) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                ActionHub.ActionHandler.start(owner);
                break;
            case 1:
                ActionHub.ActionHandler.resume(owner);
                break;
            case 2:
                ActionHub.ActionHandler.pause(owner);
                break;
            case 3:
                ActionHub.ActionHandler.stop(owner);
                break;
            // Any other code, including negative values, releases the owner.
            default:
                ActionHub.ActionHandler.release(owner);
        }
    }
}
