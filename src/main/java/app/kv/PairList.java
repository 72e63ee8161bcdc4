package app.kv;

import app.time.TimeUtils;

import java.util.Collection;

/**
 * Builder of the SDK's trace record format: each entry is written as {@code key{value}}, nested lists and
 * objects as {@code key{k1{v1}k2{v2}}}.
 */
public class PairList {
    public final StringBuilder content = new StringBuilder();

    public PairList putString(String key, Object value) {
        content.append(key).append('{').append(value).append('}');
        return this;
    }

    /** {@code list[key] = value}: the entry written as putString writes it. */
    public void set(String key, Object value) {
        putString(key, value);
    }

    public PairList putInt(String key, int value) {
        return putString(key, value);
    }

    public PairList putLong(String key, long value) {
        return putString(key, value);
    }

    public PairList putBoolean(String key, boolean value) {
        return putString(key, value ? 1 : 0);
    }

    public PairList putTime(String key, long timestamp) {
        return putString(key, TimeUtils.describeTimestamp(timestamp));
    }

    public PairList putPairList(String key, PairList value) {
        return putString(key, value);
    }

    public PairList putObject(String key, Loggable value) {
        PairList nested = new PairList();
        if (value != null) {
            value.writeTo(nested);
        }
        return putPairList(key, nested);
    }

    /** Writes each element under the same key: a {@link Loggable} as a nested record, anything else as text. */
    public PairList putObjects(String key, Collection<?> values) {
        for (Object value : values) {
            if (value instanceof Loggable) {
                putObject(key, (Loggable) value);
            } else {
                putString(key, value);
            }
        }
        return this;
    }

    /** Writes the elements as nested records under itemKey, all inside one entry. */
    public PairList putNestedObjects(String key, String itemKey, Collection<? extends Loggable> values) {
        PairList nested = new PairList();
        for (Loggable value : values) {
            nested.putObject(itemKey, value);
        }
        return putPairList(key, nested);
    }

    /** Writes each value as one entry under the key, an array's numbers joined by '|'. */
    public PairList putValues(String key, Collection<?> values) {
        for (Object value : values) {
            if (!(value instanceof int[])) {
                putString(key, value);
                continue;
            }
            int[] array = (int[]) value;
            StringBuilder joined = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                joined.append(i > 0 ? "|" : "").append(array[i]);
            }
            putString(key, joined);
        }
        return this;
    }

    /** Writes each value as the record the mapper makes of it, all inside one entry. */
    public <T> PairList putMapped(String key, Collection<T> values, kotlin.jvm.functions.Function1<T, PairList> mapper) {
        PairList nested = new PairList();
        for (T value : values) {
            nested.merge(mapper.invoke(value));
        }
        return putPairList(key, nested);
    }

    /** Writes the values as one entry, joined by the separator. */
    public PairList addList(String key, String separator, Collection<?> values) {
        StringBuilder joined = new StringBuilder();
        for (Object value : values) {
            if (joined.length() > 0) {
                joined.append(separator);
            }
            joined.append(value);
        }
        return putString(key, joined);
    }

    /** Appends the entries of another list to this one. */
    public PairList merge(PairList other) {
        if (other != null) {
            content.append(other.content);
        }
        return this;
    }

    @Override
    public String toString() {
        return content.toString();
    }
}
