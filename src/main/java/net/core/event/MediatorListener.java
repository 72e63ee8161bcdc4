package net.core.event;

import app.event.CoreMediator;
import net.core.meter.MeterService;

/**
 * Passes the meter service's start and stop on to the SDK's event bus.
 */
public class MediatorListener implements MeterService.MeterListener {
    public final CoreMediator core;

    public MediatorListener(CoreMediator core) {
        this.core = core;
    }

    @Override
    public void onMetersStarted() {
        core.eventBus.post(CoreMediator.CoreEvent.STARTED);
    }

    @Override
    public void onMetersStopped() {
        core.eventBus.post(CoreMediator.CoreEvent.STOPPED);
    }
}
