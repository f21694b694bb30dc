/*
 * One process-wide bus. post pushes any object into a serialized subject, and subscribe filters it
 * by class and moves delivery to the main thread. Each subscription is filed under an owner, so
 * unregister can dispose all of that owner's subscriptions at once.
 */
package app.common.base.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * The app's event bus: events are delivered on the main thread to every subscriber of their class.
 */
public class EventHub {

    private static final EventHub instance = new EventHub();

    /**
     * toSerialized lets post be called from any thread. Being a PublishSubject, it gives a
     * subscriber only events posted after it subscribed.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private final Map<Object, CompositeDisposable> subscriptions = new ConcurrentHashMap<>();

    public static EventHub getInstance() {
        return instance;
    }

    public <T> void subscribe(Object owner, Class<T> type, Consumer<T> consumer) {
        CompositeDisposable disposables = subscriptions.get(owner);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            subscriptions.put(owner, disposables);
        }
        // ofType also passes subclasses of type. Errors reaching the subscription are printed
        // rather than thrown.
        disposables.add(bus.ofType(type).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace));
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Unregistering an owner with no subscriptions does nothing, and the owner may subscribe again
     * afterwards.
     */
    public void unregister(Object owner) {
        CompositeDisposable disposables = subscriptions.remove(owner);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
