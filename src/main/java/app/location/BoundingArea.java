package app.location;

import app.kv.Loggable;
import app.kv.PairList;

/**
 * A rectangle around a centre point (half widths in degrees); -1 marks an unset value.
 */
public class BoundingArea implements Loggable {
    public final double centerLat;
    public final double centerLon;
    public final double radiusLat;
    public final double radiusLon;

    public BoundingArea(double centerLat, double centerLon, double radiusLat, double radiusLon) {
        this.centerLat = centerLat;
        this.centerLon = centerLon;
        this.radiusLat = radiusLat;
        this.radiusLon = radiusLon;
    }

    @Override
    public void writeTo(PairList pairs) {
        pairs.putString("area", centerLat + "|" + centerLon + "|" + radiusLat + "|" + radiusLon);
    }

    public boolean isValid() {
        return radiusLat > 0 && radiusLon > 0 && Math.abs(centerLat) <= 90 && Math.abs(centerLon) <= 180;
    }
}
