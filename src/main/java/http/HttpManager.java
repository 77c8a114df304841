/*
 * One shared cached thread pool runs each submitted Runnable on a background thread, reusing idle
 * threads and adding new ones as needed.
 */
package http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's requests off the main thread.
 */
public class HttpManager {

    private static final HttpManager instance = new HttpManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpManager getInstance() {
        return instance;
    }

    public void execute(Runnable request) {
        executor.execute(request);
    }
}
