package config;

import android.util.Base64;

import net.evtedor.context.NetPerformException;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Reads the SDK's configuration and task payloads into JSON. A payload is either plain JSON text or the encoded
 * form: Base64 of [format version 3][encryptor id][data], where encryptor 1 is {@link DefaultEncryptor}'s keyed XOR
 * and 0 leaves the data as it is.
 */
public final class PayloadDecoder {
    public static final int FORMAT_VERSION = 3;
    public static final PayloadDecoder instance = new PayloadDecoder();

    private PayloadDecoder() {
    }

    public static JSONObject decodeV3(byte[] payload) {
        try {
            String text = new String(payload, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                return new JSONObject(text);
            }
            byte[] encoded = Base64.decode(text, Base64.DEFAULT);
            if (encoded.length < 2 || encoded[0] != FORMAT_VERSION) {
                throw new NetPerformException("Unknown config format.");
            }
            int encryptorId = encoded[1];
            if (!DefaultEncryptor.INSTANCE.getSupportedIds().contains(encryptorId)) {
                throw new NetPerformException("Unknown config encryption: " + encryptorId);
            }
            byte[] data = new byte[encoded.length - 2];
            System.arraycopy(encoded, 2, data, 0, data.length);
            if (encryptorId == 1) {
                data = DefaultEncryptor.INSTANCE.encrypt(data);
            }
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (NetPerformException e) {
            throw e;
        } catch (Exception e) {
            throw new NetPerformException("Invalid config data: " + e.getMessage());
        }
    }

    public static JSONObject decodeDefault(byte[] payload) {
        return decodeV3(payload);
    }

    public JSONObject decode(byte[] payload) {
        return decodeV3(payload);
    }
}
