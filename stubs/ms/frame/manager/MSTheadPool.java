// Stand-in for the ms.frame library: a shared background thread pool.
package ms.frame.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MSTheadPool {
    private static final MSTheadPool sInstance = new MSTheadPool();
    private final ExecutorService mPool = Executors.newCachedThreadPool();

    public static MSTheadPool getInstance() {
        return sInstance;
    }

    public void start(Runnable task) {
        mPool.execute(task);
    }
}
