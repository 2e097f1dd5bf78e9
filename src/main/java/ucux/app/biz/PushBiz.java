/*
 * Pulls pending push messages from the server on a pool thread, stores them, runs the push
 * executor and reports the outcome to a listener on the app handler. A single isRunning flag,
 * guarded by the singleton's monitor, allows only one pull at a time; a second call while one runs
 * is cancelled at once rather than queued. Registering and logging out only write or clear the
 * push token in PBCache.
 */
package ucux.app.biz;

import android.content.Context;

import java.util.List;

import ucux.app.UXApp;
import ucux.app.managers.TheadPoolManager;
import ucux.app.push2.excutor.PushExecutor2;
import ucux.entity.common.BasePushMsg;
import ucux.frame.api.BaseApi;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;

/**
 * 推送：注册由宿主的推送服务负责，这里只记录状态；消息通过拉取确认列表获得并交给执行器处理
 */
public class PushBiz {
    /**
     * Upper bound on messages asked for in one pull, passed to getPushConfirmListAsync.
     */
    private static final int PULL_COUNT = 50;
    private static final PushBiz sInstance = new PushBiz();

    /**
     * True from the moment a pull is accepted until its background run ends; read and written only
     * inside blocks synchronized on this instance.
     */
    private boolean isRunning;

    public interface OnPushTaskComplete {
        void onPushTaskSuccess(BasePushMsg basePushMsg);

        void onPushTaskError(Throwable ex);

        void onPushTaskCancel();
    }

    public static PushBiz instance() {
        return sInstance;
    }

    public static void registXGPush(Context context) {
        // The stored token is the current UID as text; context is not used.
        PBCache.setPushToken(String.valueOf(AppDataCache.instance().getUID()));
    }

    public static void logoutPush(Context context) {
        PBCache.setPushToken(null);
    }

    /**
     * 拉取服务器上的推送消息并执行；已有任务在执行时回调取消
     */
    public void doPushTask(final boolean firstGet, final OnPushTaskComplete listener) {
        // Check and set happen in one synchronized block, so two callers can never both start a
        // pull.
        synchronized (this) {
            if (isRunning) {
                if (listener != null) listener.onPushTaskCancel();
                return;
            }
            isRunning = true;
        }
        TheadPoolManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                BasePushMsg last = null;
                Throwable error = null;
                try {
                    // Asks for messages after the highest stored PID; toBlocking waits on the pool
                    // thread, and an empty stream gives null instead of an error.
                    List<BasePushMsg> msgs = BaseApi.getPushConfirmListAsync(BasePushMsgBiz.getMaxPID(), firstGet, PULL_COUNT)
                            .toBlocking().singleOrDefault(null);
                    if (msgs != null && !msgs.isEmpty()) {
                        BasePushMsgBiz.savePulledMsgs(msgs);
                        // Success reports the last pulled message; it stays null when nothing was
                        // pulled.
                        last = msgs.get(msgs.size() - 1);
                    }
                    // Runs on every pull, including one that returned no messages.
                    PushExecutor2.execute();
                } catch (Throwable e) {
                    error = e;
                }
                // The flag is cleared before notifying, so a listener may start a new pull from
                // its own callback.
                synchronized (PushBiz.this) {
                    isRunning = false;
                }
                if (listener != null) notifyListener(listener, last, error);
            }
        });
    }

    private void notifyListener(final OnPushTaskComplete listener, final BasePushMsg last, final Throwable error) {
        // Callbacks are posted to the app handler, so listeners run there and not on the pool
        // thread.
        UXApp.instance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (error == null) listener.onPushTaskSuccess(last);
                else listener.onPushTaskError(error);
            }
        });
    }
}
