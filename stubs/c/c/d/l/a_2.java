// Stands in for Firebase Remote Config: serves the in-app defaults the app registers.
package c.c.d.l;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    static final a_2 instance = new a_2();
    public final Map<String, String> values = new ConcurrentHashMap<>();

    // getInstance
    public static a_2 b() {
        return instance;
    }

    // getBoolean: missing -> false
    public boolean a(String key) {
        // Only true in any case, or 1, counts as true, whereas Remote Config also reads forms such
        // as yes and on as true.
        return c(key).equalsIgnoreCase("true") || c(key).equals("1");
    }

    // getString: missing -> ""
    public String c(String key) {
        return values.getOrDefault(key, "");
    }

    public void setDefaults(Context context, int xmlResId) {
        values.clear();
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            String key = null;
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                if ("key".equals(parser.getName()) && parser.getEventType() == XmlResourceParser.START_TAG) {
                    key = parser.nextText().trim();
                } else if ("value".equals(parser.getName()) && parser.getEventType() == XmlResourceParser.START_TAG) {
                    values.put(key, parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDefaults(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }
}
