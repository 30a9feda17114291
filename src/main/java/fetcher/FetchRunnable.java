package fetcher;

import java.io.IOException;

import app.video.ParseTask;

/**
 * Fetches the task's short link on the fetcher's executor and hands the share URL it redirects to
 * to the {@link ResultHandler}. A failed fetch hands back nothing.
 */
public class FetchRunnable implements Runnable {
    public final LinkFetcher fetcher;
    public final ResultHandler resultHandler;
    public final ParseTask task;

    public FetchRunnable(LinkFetcher fetcher, ResultHandler resultHandler, ParseTask task) {
        this.fetcher = fetcher;
        this.resultHandler = resultHandler;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            String shareUrl = fetcher.resolve(task.url);
            if (shareUrl != null) {
                resultHandler.obtainMessage(0, shareUrl).sendToTarget();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
