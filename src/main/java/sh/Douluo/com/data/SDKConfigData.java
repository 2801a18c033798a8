/*
 * Read-only string map of configuration values with typed accessors. Each getX looks up the raw
 * string through getString and parses it, returning null when the key is absent. Entries are
 * copied once from the map given to the constructor, and no public method adds or changes one
 * afterwards.
 */
package sh.Douluo.com.data;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 提供各种类型的配置获取
 */
public class SDKConfigData {
	private Map<String, String> configs;

	public SDKConfigData() {
		if (this.configs == null) {
			this.configs = new HashMap<String, String>();
		}
	}

	/**
	 * Copies each entry into this object's own map, so later changes to dataMap do not show here,
	 * and a null dataMap gives an empty config.
	 */
	public SDKConfigData(Map<String, String> dataMap) {
		this();
		if (dataMap != null) {
			for (String key : dataMap.keySet()) {
				this.Put(key, dataMap.get(key));
			}
		}
	}

	private void Put(String key, String value) {
		configs.put(key, value);
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public Boolean getBoolean(String key) {
		String result = getString(key);
		// Boolean.parseBoolean never throws: "TRUE" gives true, and any other text, such as "yes",
		// gives false.
		return result == null ? null : Boolean.parseBoolean(result);
	}

	public Byte getByte(String key) {
		String result = getString(key);
		return result == null ? null : Byte.parseByte(result);
	}

	public Double getDouble(String key) {
		String result = getString(key);
		return result == null ? null : Double.parseDouble(result);
	}

	public Float getFloat(String key) {
		String result = getString(key);
		return result == null ? null : Float.parseFloat(result);
	}

	public Integer getInt(String key) {
		String result = getString(key);
		// A present but non-numeric value such as "abc" throws NumberFormatException, and only a
		// missing key yields null.
		return result == null ? null : Integer.parseInt(result);
	}

	public Long getLong(String key) {
		String result = getString(key);
		return result == null ? null : Long.parseLong(result);
	}

	public Short getShort(String key) {
		String result = getString(key);
		return result == null ? null : Short.parseShort(result);
	}

	/**
	 * A key stored with a null value and a missing key both return null.
	 */
	public String getString(String key) {
		String result;
		if (configs.containsKey(key)) {
			result = configs.get(key);
		} else {
			result = null;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Each entry becomes a "key=value" line, in the HashMap's unspecified iteration order.
		for (String key : configs.keySet()) {
			builder.append(key).append("=").append(configs.get(key)).append("\n");
		}
		return builder.toString();
	}
}
