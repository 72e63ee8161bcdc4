package config;

import app.process.network.ByteUtils;
import telephony.signal.CollectionUtils;

import java.util.List;

public final class DefaultEncryptor implements Encryptor {
    public static final DefaultEncryptor INSTANCE;

    private DefaultEncryptor() {
    }

    public List<Integer> getSupportedIds() {
        // Declares implementation ids 0 and 1.
        return CollectionUtils.toList(new Integer[] { 0, 1 });
    }

    public byte[] encrypt(byte[] bytes) {
        // Returns the same array it was given, not a copy.
        ByteUtils.xorWithCrcTable(bytes, 0, bytes.length, -8526607216885045059L);
        return bytes;
    }

    static {
        INSTANCE = new DefaultEncryptor();
    }
}
