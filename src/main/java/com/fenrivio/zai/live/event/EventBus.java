/*
 * post pushes any object into one shared relay, and observe returns a stream filtered to the
 * requested class, so a subscriber sees only matching events posted after it subscribes. The
 * holder class builds the instance on the first getInstance call.
 */
package com.fenrivio.zai.live.event;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

//基于 PublishRelay 的事件总线单例
public class EventBus {

    /**
     * toSerialized lets several threads post at once while subscribers still receive events one at
     * a time.
     */
    private final Relay<Object> relay = PublishRelay.create().toSerialized();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void post(Object event) {
        relay.accept(event);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return relay.ofType(eventType);
    }

    private static class SingletonHolder {
        private static final EventBus INSTANCE = new EventBus();
    }
}
