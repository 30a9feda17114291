package fetcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.video.ParseTask;

/**
 * Brings a fetch result to the main thread: the resolved share URL goes to the task's parser.
 */
public class ResultHandler extends Handler {
    public final ParseTask task;

    public ResultHandler(LinkFetcher fetcher, ParseTask task) {
        super(Looper.getMainLooper());
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        task.parser.open((String) msg.obj);
    }
}
