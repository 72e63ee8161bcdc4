package config;

import android.content.Context;

import app.event.CoreMediator;
import app.executor.Threads;
import app.network.DeviceInfo;
import app.process.network.ByteUtils;

/**
 * Fetches the remote configuration ({@code core.url.cfg}/mobile_clients/configs/&lt;config id&gt;.cfg) at most
 * once a day when the SDK starts or the network changes, stores it and applies it when it is newer.
 */
public class RemoteConfigUpdater implements CoreMediator.CoreEventListener {
    public static final long FETCH_INTERVAL_MS = 24L * 60L * 60L * 1000L;

    public final ConfigHolder holder;
    public final Context context;
    public final CoreConfig config;

    public RemoteConfigUpdater(ConfigHolder holder, Context context, CoreConfig config) {
        this.holder = holder;
        this.context = context;
        this.config = config;
    }

    public String getRemoteConfigUrl() {
        return config.getConfigUrl() + config.getConfigId() + ".cfg";
    }

    @Override
    public void onCoreEvent(CoreMediator.CoreEvent event) {
        if (event == CoreMediator.CoreEvent.STARTED || event == CoreMediator.CoreEvent.CONNECTIVITY_CHANGED) {
            long now = DeviceInfo.getCurrentTime();
            if (config.getCfgUrl().length() > 0 && now - ConfigStorage.getLastFetchTs() >= FETCH_INTERVAL_MS) {
                ConfigStorage.setLastFetchTs(now);
                Threads.io().post(this::update);
            }
        }
    }

    /** Downloads, stores and applies the remote configuration; false when there was none to apply. */
    public boolean update() {
        byte[] payload = ByteUtils.toByteArray(getRemoteConfigUrl());
        if (payload == null || payload.length == 0) {
            return false;
        }
        try {
            PayloadDecoder.decodeV3(payload);
            ConfigStorage.Companion.save(context, payload);
            long before = holder.config.getConfigId();
            ConfigLoader.INSTANCE.applyRemote(context, holder.config);
            return holder.config.getConfigId() != before;
        } catch (Exception e) {
            CoreMediator.logException(e);
            return false;
        }
    }
}
