package org.uma.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's event bus library (not here): each posted event goes, on the main
 * thread, to every registered subscriber's onDispatchEventBus(EventMessage).
 */
public final class EventBus {

    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final EventMessage event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Object subscriber : subscribers) {
                    try {
                        Method method = subscriber.getClass().getMethod("onDispatchEventBus", EventMessage.class);
                        method.invoke(subscriber, event);
                    } catch (NoSuchMethodException ignored) {
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}
