package app.process.network;

import android.content.Context;

import app.event.CoreMediator;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The SDK's file store: assets and files in the app's private directory, and the keyed record format of its log
 * and metadata files (key length, key, value length, value; values of one key are read back joined).
 */
public class FileStoreFacade {
    public static final FileStoreFacade store = new FileStoreFacade();

    public InputStream openAsset(Context context, String fileName) throws IOException {
        return context.getAssets().open(fileName);
    }

    public byte[] readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            ByteUtils.closeQuietly(in);
        }
    }

    /** The file's bytes, or null when it does not exist. */
    public byte[] readFile(Context context, String fileName) throws IOException {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        return readStream(context.openFileInput(fileName));
    }

    public byte[] readFileBytes(String fileName) throws IOException {
        return readFile(CoreMediator.getContext(), fileName);
    }

    public void writeFile(Context context, byte[] data, String fileName, int mode) throws IOException {
        FileOutputStream out = context.openFileOutput(fileName, mode);
        try {
            out.write(data);
        } finally {
            ByteUtils.closeQuietly(out);
        }
    }

    /** Appends the data to the app file unless the file would grow past maxSize bytes. */
    public boolean writeToAppFile(byte[] data, String fileName, int maxSize) {
        Context context = CoreMediator.getContext();
        File file = new File(context.getFilesDir(), fileName);
        if (file.length() + data.length > maxSize) {
            return false;
        }
        try {
            writeFile(context, data, fileName, Context.MODE_APPEND);
            return true;
        } catch (IOException e) {
            CoreMediator.logException(e);
            return false;
        }
    }

    public static byte[] readAndDelete(String fileName) throws IOException {
        byte[] data = store.readFileBytes(fileName);
        CoreMediator.getContext().deleteFile(fileName);
        return data;
    }

    public static byte[] encodeRecord(byte[] key, byte[] value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(key.length + value.length + 8);
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(key.length);
            out.write(key);
            out.writeInt(value.length);
            out.write(value);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            CoreMediator.logException(e);
            return null;
        }
    }

    /** Reads the records back, the values of each key joined in the order they were written. */
    public static HashMap<String, ByteArrayOutputStream> parseRecords(byte[] data) {
        HashMap<String, ByteArrayOutputStream> records = new HashMap<>();
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
        try {
            while (in.available() > 0) {
                byte[] key = new byte[in.readInt()];
                in.readFully(key);
                byte[] value = new byte[in.readInt()];
                in.readFully(value);
                String name = new String(key);
                ByteArrayOutputStream joined = records.get(name);
                if (joined == null) {
                    joined = new ByteArrayOutputStream();
                    records.put(name, joined);
                }
                joined.write(value);
            }
        } catch (IOException | RuntimeException e) {
            // a truncated tail is dropped, the complete records stay
            CoreMediator.logException(e);
        }
        return records;
    }
}
