package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.event.CoreMediator;

/** Keeps the last GPS fix while an automatic speed test runs; stop() ends the updates. */
public class GpsListener implements LocationListener {
    public Location lastLocation;

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public void stop() {
        try {
            LocationManager manager = (LocationManager) CoreMediator.instance.context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(this);
            }
        } catch (Exception e) {
            CoreMediator.logError(e);
        }
    }
}
