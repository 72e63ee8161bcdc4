package app.context.engine.event;

/**
 * Told of each context event (notification) the event engine raises.
 */
public interface ContextEventListener {
    void onEvent(ContextEvent event);
}
