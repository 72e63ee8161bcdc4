package core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.event.CoreMediator;

/**
 * The device's last known location, the most recent of its location providers (when location is permitted).
 */
public final class LocationProvider {
    private LocationProvider() {
    }

    public static Location getLastLocation() {
        CoreMediator core = CoreMediator.instance;
        if (core == null || !CoreMediator.getPermissionChecker().hasLocationPermission()) {
            return null;
        }
        LocationManager manager = (LocationManager) core.context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            CoreMediator.logException(e);
        }
        return best;
    }
}
