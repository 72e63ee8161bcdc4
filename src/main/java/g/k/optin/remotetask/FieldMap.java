package g.k.optin.remotetask;

import java.util.LinkedHashMap;
import java.util.Map;

/** simple storage facade for name/value pairs */
public class FieldMap {
	public Map<String,Object> fields = new LinkedHashMap<>();

	/** retrieves the value for the given key (or null). */
	public Object get(String key) {
		return (null != key) ? fields.get(key) : null;
	}
}
