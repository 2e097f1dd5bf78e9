// Stand-in for the org.simple.eventbus library: tag + parameter-type dispatch, MAIN subscribers run on the main looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus sDefault = new EventBus();

    private final List<Target> mTargets = new CopyOnWriteArrayList<>();
    private Handler mMainHandler;

    public static EventBus getDefault() {
        return sDefault;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || indexOf(subscriber) >= 0) return;
        List<Method> methods = new ArrayList<>();
        Set<String> seen = new HashSet<>(); // 子类覆写的方法只登记一次
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1
                        && (Modifier.isPrivate(m.getModifiers()) || seen.add(m.getName() + m.getParameterTypes()[0].getName()))) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        mTargets.add(new Target(subscriber, methods));
    }

    public synchronized void unregister(Object subscriber) {
        int i = indexOf(subscriber);
        if (i >= 0) mTargets.remove(i);
    }

    /**
     * Only the tagged form exists here, and each subscriber's mode() is ignored. Every matching
     * method runs on the main thread: at once when posted from it, otherwise through the main
     * Handler. AndroidEventBus also offers post(event) with its default tag.
     */
    public void post(Object event, String tag) {
        for (Target t : mTargets) {
            final Object subscriber = t.ref.get();
            if (subscriber == null) {
                mTargets.remove(t);
                continue;
            }
            for (final Method m : t.methods) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                if (!s.tag().equals(tag) || !accepts(m.getParameterTypes()[0], event)) continue;
                Runnable call = () -> invoke(subscriber, m, event);
                if (Looper.myLooper() == Looper.getMainLooper()) call.run();
                else mainHandler().post(call);
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) mMainHandler = new Handler(Looper.getMainLooper());
        return mMainHandler;
    }

    private int indexOf(Object subscriber) {
        for (int i = 0; i < mTargets.size(); i++)
            if (mTargets.get(i).ref.get() == subscriber) return i;
        return -1;
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (event == null) return !type.isPrimitive();
        if (type.isPrimitive()) type = box(type);
        return type.isInstance(event);
    }

    private static Class<?> box(Class<?> p) {
        if (p == int.class) return Integer.class;
        if (p == long.class) return Long.class;
        if (p == boolean.class) return Boolean.class;
        if (p == double.class) return Double.class;
        if (p == float.class) return Float.class;
        if (p == short.class) return Short.class;
        if (p == byte.class) return Byte.class;
        return Character.class;
    }

    /** 一个订阅者出错不影响其它订阅者 */
    private static void invoke(Object subscriber, Method m, Object event) {
        try {
            m.invoke(subscriber, event);
        } catch (Exception e) {
            Log.e("EventBus", m + " failed", e.getCause() != null ? e.getCause() : e);
        }
    }

    private static class Target {
        final WeakReference<Object> ref;
        final List<Method> methods;

        Target(Object subscriber, List<Method> methods) {
            this.ref = new WeakReference<>(subscriber);
            this.methods = methods;
        }
    }
}
