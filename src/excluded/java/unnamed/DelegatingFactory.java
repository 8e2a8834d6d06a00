/*
 * Event-listener factory that asks an optional inner factory for a listener and always wraps the
 * result in an EventListenerWrapper.
 */
package unnamed;

public final class DelegatingFactory implements EventListener.Factory {
    public EventListener.Factory delegate;

    public DelegatingFactory(EventListener.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public final EventListener create(Call call) {
        // Stays null when no delegate is set, and a wrapper is still returned.
        EventListener listener = null;
        EventListener.Factory factory = this.delegate;
        if (factory != null) {
            listener = factory.create(call);
        }
        return new EventListenerWrapper(listener);
    }
}
