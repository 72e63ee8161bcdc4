package app.task.config;

public final class GeoFencingElement {

	public final double centerLat;

	public final double centerLon;

	public final double radiusLat;

	public final double radiusLon;

	public GeoFencingElement(
			final double centerLat,
			final double centerLon,
			final double radiusLat,
			final double radiusLon) {
		this.centerLat = centerLat;
		this.centerLon = centerLon;
		this.radiusLat = radiusLat;
		this.radiusLon = radiusLon;
	}

	// each set bit of the mask replaces the matching argument with -1.0
	public GeoFencingElement(
			final double defaultLat,
			final double defaultLon,
			final double radiusLat,
			final double radiusLon,
			final int mask) {
		double lat = (((mask & 1)) != 0) ? -1.0 : defaultLat;
		double lon = (((mask & 2)) != 0) ? -1.0 : defaultLon;
		double latRadius = (((mask & 4)) != 0) ? -1.0 : radiusLat;
		double lonRadius = (((mask & 8)) != 0) ? -1.0 : radiusLon;
		centerLat = lat;
		centerLon = lon;
		this.radiusLat = latRadius;
		this.radiusLon = lonRadius;
	}

	public GeoFencingElement() {
		this(0.0, 0.0, 0.0, 0.0, 15);
	}

	@Override
	public boolean equals(final Object o) {
		if (this != o) {
			if (o instanceof GeoFencingElement) {
				final GeoFencingElement geoElement = (GeoFencingElement) o;
				if (Double.compare(centerLat, geoElement.centerLat) == 0 &&
						Double.compare(centerLon, geoElement.centerLon) == 0 &&
						Double.compare(radiusLat, geoElement.radiusLat) == 0 &&
						Double.compare(radiusLon, geoElement.radiusLon) == 0) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {

		int centerLatHash = (Double.hashCode(centerLat) * 31);
		int centerLonHash = ((centerLatHash + Double.hashCode(centerLon)) * 31);
		int radiusLatHash = ((centerLonHash + Double.hashCode(radiusLat)) * 31);

		return (radiusLatHash + Double.hashCode(radiusLon));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("GeoFencingElement(centerLat=");
		sb.append(centerLat);
		sb.append(", centerLon=");
		sb.append(centerLon);
		sb.append(", radiusLat=");
		sb.append(radiusLat);
		sb.append(", radiusLon=");
		sb.append(radiusLon);
		sb.append(")");
		return sb.toString();
	}
}
