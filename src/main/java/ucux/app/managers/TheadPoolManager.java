package ucux.app.managers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ms.frame.manager.MSTheadPool;

/**
 * 后台任务：start 并行执行，startSingle 依次执行
 */
public class TheadPoolManager {
    private static final TheadPoolManager sInstance = new TheadPoolManager();

    private final ExecutorService mSingle = Executors.newSingleThreadExecutor();

    public static TheadPoolManager getInstance() {
        return sInstance;
    }

    public void start(Runnable runnable) {
        MSTheadPool.getInstance().start(runnable);
    }

    public void startSingle(Runnable runnable) {
        mSingle.execute(runnable);
    }
}
