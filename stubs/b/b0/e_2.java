// Stands in for AndroidX Work's Data (shrunk b.b0.e_2): the input of a worker; a(e_2) serialises it.
package b.b0;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class e_2 {
    public final Map<String, Object> values;

    public e_2(Map<String, ?> values) {
        this.values = new HashMap<>(values);
    }

    public static byte[] a(e_2 data) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, Object> entry : data.values.entrySet()) {
            Object value = entry.getValue();
            // Byte values and arrays are rejected here, though AndroidX Data accepts them.
            if (value != null && !(value instanceof Boolean || value instanceof Integer || value instanceof Long
                    || value instanceof Float || value instanceof Double || value instanceof String)) {
                throw new IllegalArgumentException("Key " + entry.getKey() + " has invalid type " + value.getClass());
            }
            out.append(entry.getKey()).append('=').append(value).append('\n');
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 10240) {
            throw new IllegalStateException("Data cannot occupy more than 10240 bytes when serialized");
        }
        return bytes;
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : null;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return values.get(key) instanceof Boolean b ? b : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return values.get(key) instanceof Integer i ? i : defaultValue;
    }
}
