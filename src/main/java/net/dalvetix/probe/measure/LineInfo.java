/*
 * Plain data holder for a line's measurements; only label has a getter.
 */
package net.dalvetix.probe.measure;

public class LineInfo {
	public double attenuation;
	public int channel;
	public String address;
	public String label;
	public double downstreamKbps;
	public double upstreamKbps;
	public double snr;
	public String status;

	public String getLabel() {
		return label;
	}
}
