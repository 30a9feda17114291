package loader;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP loader: the requests still pending and the executor that runs them (see {@link LoadRunnable}).
 */
public class LoaderManager {
    public static LoaderManager instance;

    public final Queue<LoadHandler> queue = new ConcurrentLinkedQueue<>();
    public final ExecutorService executor = Executors.newCachedThreadPool();
}
