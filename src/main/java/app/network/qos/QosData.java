package app.network.qos;

import android.content.Context;
import android.util.Base64;

import app.event.CoreMediator;
import app.process.network.FileStoreFacade;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each array holds two values: index 0 from "w" and index 1 from "m".
 */
public class QosData {

	/*
	 * Used to calculate the QoS index. Initialized when parsing the
	 * JSON and saved to private storage.
	 */
	public double[] covariance = null;

	public double[] dataValues = null;

	public double[] voiceValues = null;

	public double[] signalValues = null;

	/**
	 * Loads the quality of service data from private storage.
	 *
	 * @param context calling application context.
	 */
	public void load(final Context context) {
		try {
			final byte[] data = FileStoreFacade.store.readFile(context, "ro_fbk_qos.dat");
			// With no stored file, all arrays stay null.
			if (data == null) {
				return;
			}
			// Flag 2 is NO_WRAP, matching save(). Any failure is only logged; fields already
			// parsed keep their values.
			final byte[] jsonBytes = Base64.decode(data, 2);
			final String jsonString = new String(jsonBytes);
			final JSONArray qosJSON = new JSONArray(jsonString);
			parse(qosJSON);
		} catch (final Exception ex) {
			CoreMediator.logError(ex);
		}
	}

	/**
	 * Save the QoS information to private storage.
	 *
	 * @param data    the data object holding the "qos" array.
	 * @param context calling application context.
	 */
	public void save(final JSONObject data, final Context context) {
		try {
			final JSONArray qosJSON = data.getJSONArray("qos");
			final String jsonString = qosJSON.toString();
			// The stored form is Base64 text of the "qos" array, which is the format load() reads
			// back.
			final String jsonStringB64 = Base64.encodeToString(jsonString.getBytes(), 2);
			final byte[] jsonBytes = jsonStringB64.getBytes();
			FileStoreFacade.store.writeFile(context, jsonBytes, "ro_fbk_qos.dat", Context.MODE_PRIVATE);
		} catch (final Exception ex) {
			CoreMediator.logError(ex);
		}
	}

	/*
	 * Parses the QoS entries, distinguished by their "t" tag.
	 */
	public final boolean parse(final JSONArray array) throws JSONException {

		// A null or empty array returns false and leaves earlier values unchanged.
		if (array == null || array.length() == 0) {
			return false;
		}

		new StringBuilder("Parsing JSON::").append(array.toString())
				.toString();

		JSONObject obj;
		for (int i = 0; i < array.length(); i++) {

			String tag;
			obj = array.getJSONObject(i);
			// Entries with a missing or unknown "t" set nothing. A later entry with the same tag
			// replaces an earlier one. A missing "m" or "w" reads as 0.
			tag = obj.optString("t", "");
			Double mean = obj.optDouble("m", 0);
			Double deviation = obj.optDouble("w", 0);

			if (tag.equals("cov")) {
				covariance = new double[2];
				covariance[0] = deviation;
				covariance[1] = mean;
				// For "cov", index 1 stores 1 minus "m", e.g. m=0.3 gives 0.7.
				covariance[1] = 1 - covariance[1];
			}

			if (tag.equals("sig")) {
				signalValues = new double[2];
				signalValues[0] = deviation;
				signalValues[1] = mean;
			}

			if (tag.equals("data")) {
				dataValues = new double[2];
				dataValues[0] = deviation;
				dataValues[1] = mean;
			}

			if (tag.equals("voice")) {
				voiceValues = new double[2];
				voiceValues[0] = deviation;
				voiceValues[1] = mean;
			}
		}
		return true;
	}

	/**
	 * @param json the data object holding the "qos" array.
	 * @return true if the data was successfully parsed.
	 */
	public boolean parseObject(final JSONObject json) {
		boolean flag;
		flag = false;
		try {
			if (json.has("qos")) {
				flag = parse(json.getJSONArray("qos"));
			}
		} catch (final Exception ex) {
			CoreMediator.logError(ex);
		}
		return flag;
	}
}
