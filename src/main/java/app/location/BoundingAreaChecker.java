package app.location;

/**
 * Whether a position lies in a bounding area; an area that is not set holds every position.
 */
public final class BoundingAreaChecker {
    private BoundingAreaChecker() {
    }

    public static boolean contains(double latitude, double longitude, BoundingArea area) {
        if (area == null || !area.isValid()) {
            return true;
        }
        return Math.abs(latitude - area.centerLat) <= area.radiusLat
                && Math.abs(longitude - area.centerLon) <= area.radiusLon;
    }
}
