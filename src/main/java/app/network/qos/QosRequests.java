package app.network.qos;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import config.CoreConfig;
import app.event.CoreMediator;
import app.speedtest.SpeedTestRunner;
import app.sync.ServiceClient;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;
import app.tasks.types.TaskOptions;
import app.process.network.ByteUtils;
import core.location.LocationProvider;

import java.util.List;

import org.json.JSONObject;

public class QosRequests {

	/**
	 * This is a marker type. CallbackRegistry only notifies QosResultListener instances.
	 */
	public interface QosCallback {
	}

	/**
	 * Listener receiving the parsed quality of service data.
	 */
	public interface QosResultListener extends QosCallback {
		void onResult(QosData data);
	}

	/**
	 * Enumeration with the available requests types.
	 */
	public enum RequestType {
		SPEEDTEST,
		SPEEDTEST_OTHERS,
		NETWORK_QUALITY;
	}

	/**
	 * Sends the request and posts the parsed JSON response (an empty object on failure)
	 * as message 601 to the callback's handler.
	 *
	 * @param requestType request type to be sent.
	 * @param obj         parameters to be sent.
	 * @param timeout     the request maximum timeout.
	 * @param result      to be used to return the response data.
	 */
	public static void sendRequest(final RequestType requestType,
								   final String obj, final int timeout, final QosCallback result) {
		try {
			final CoreConfig configurable = CoreMediator.getConfig();
			if (configurable == null) {
				return;
			}
			String url;
			switch (requestType) {
				// Each URL is a configured base, then the feedback service path, then a
				// type-specific suffix.
				case NETWORK_QUALITY:
					url = configurable.getString("core.url.fbk.App", "")
							+ configurable.getFeedbackServiceUrl() + "a";
					break;
				case SPEEDTEST:
					url = configurable.getString("core.url.fbk.QoS", "")
							+ configurable.getFeedbackServiceUrl() + "s2";
					break;
				case SPEEDTEST_OTHERS:
					url = configurable.getString("core.url.fbk.SpeedOthers", "")
							+ configurable.getFeedbackServiceUrl() + "sr2";
					break;
				default:
					url = null;
					break;
			}
			// The config-null and unknown-type paths return without posting any message.
			if (url == null) {
				return;
			}
			byte[] b;
			// Only NETWORK_QUALITY posts obj; the speed test types send it with a GET.
			if(requestType == RequestType.NETWORK_QUALITY){
				b = ServiceClient.postData(url, obj, timeout);
			}else{
				b = ServiceClient.getData(url, obj, timeout);
			}

			// A missing or empty response returns without posting any message to the handler.
			if (b == null || b.length <= 0) {
				return;
			}
			// result must be a SpeedTestRunner, whose handler receives message 601.
			final String sb = new String(b);
			String decoded;
			decoded = ByteUtils.unescapeJson(sb);
			final JSONObject json = new JSONObject(decoded);
			((SpeedTestRunner) result).handler.obtainMessage(601, json).sendToTarget();

		} catch (Exception ex) {
			// Any exception, including a reply that is not valid JSON, posts an empty object as
			// message 601 instead.
			CoreMediator.logError(ex);
			((SpeedTestRunner) result).handler.obtainMessage(601, new JSONObject()).sendToTarget();
		}
	}

	/**
	 * Builds the encoded request parameters with the position, the country code and the
	 * optional network values.
	 *
	 * @param latitude       the current latitude.
	 * @param longitude      the current longitude.
	 * @param iteration      optional "it" value.
	 * @param provider       optional "pv" value.
	 * @param connectionType optional "ct" value.
	 * @param networkState   optional "ns" value.
	 * @return the encoded parameters.
	 */
	public static byte[] buildRequestData(final double latitude, final double longitude,
										  final Integer iteration, final String provider,
										  final String connectionType, final String networkState) {
		// Parameters are "key=value;" pairs, e.g. "lat=45.0;lon=9.0;cc=  ;" before encoding.
		final StringBuilder nb = new StringBuilder();
		nb.append("lat=").append(latitude).append(";");
		nb.append("lon=").append(longitude).append(";");
		Location location = LocationProvider.getLastLocation();
		String countryCode = null;
		if (location != null) {
			double lastLatitude = location.getLatitude();
			double lastLongitude = location.getLongitude();
			// The country lookup uses the last known location, not the given coordinates. Any
			// geocoder failure falls through to the telephony value.
			try {
				List<Address> addresses = new Geocoder(CoreMediator.instance.context)
						.getFromLocation(lastLatitude, lastLongitude, 1);
				if (addresses != null && addresses.size() > 0) {
					Address address = addresses.get(0);
					if (address != null) {
						countryCode = address.getCountryCode();
					}
				}
			} catch (Exception ignored) {
			}
		}
		// Fall back to the country code known by the telephony layer
		if (countryCode == null) {
			try {
				TaskOptions options = ServiceLocator.getTaskOptions();
				if (options != null) {
					countryCode = ((TelephonyInfo) options).getNetworkCountryIso2();
				}
			} catch (Exception ex) {
				CoreMediator.logError(ex);
			}
		}
		// A missing code, or one that is not two letters, is sent as two spaces, so "cc" always
		// has two characters.
		nb.append("cc=").append(countryCode == null || countryCode.length() != 2 ? "  " : countryCode).append(";");
		if (iteration != null) {
			nb.append("it=").append(iteration).append(";");
		}
		// Optional values are lower-cased and left out when null or empty.
		if (provider != null && provider.length() > 0) {
			nb.append("pv=").append(provider.toLowerCase()).append(";");
		}
		if (connectionType != null && connectionType.length() > 0) {
			nb.append("ct=").append(connectionType.toLowerCase()).append(";");
		}
		if (networkState != null && networkState.length() > 0) {
			nb.append("ns=").append(networkState.toLowerCase()).append(";");
		}
		return ByteUtils.encode(nb.toString());
	}
}
