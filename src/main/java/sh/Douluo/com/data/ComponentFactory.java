/*
 * A lazy singleton. init parses the component XML from assets into a map from type to class name,
 * and initComponent builds the class for a type by reflection. init must run before initComponent,
 * or every type is missing. The developer config is read from the assets again on every call.
 */
package sh.Douluo.com.data;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import sh.Douluo.com.utils.GameUtil;

/**
 * Creates the SDK components named in the assets' component list and reads the developer config
 * from the assets' properties.
 */
public class ComponentFactory {
	protected static final String TAG = "ComponentFactory";
	/** <components><component type="1" name="class"/>...</components>; type is an SDKMgr.TYPE_ value. */
	private static final String COMPONENT_CONFIG = "component.xml";
	private static final String DEVELOPER_CONFIG = "developer_config.properties";

	/**
	 * Lazily created without synchronization.
	 */
	private static ComponentFactory instance;
	private Map<Integer, String> supportedComponents = new HashMap<Integer, String>();

	private ComponentFactory() { }

	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	/**
	 * Reads the component list again, replacing what an earlier call read.
	 */
	public void init(Activity context) {
		// Cleared first, so a type left out of the new file does not linger from an earlier read.
		supportedComponents.clear();
		String xml = GameUtil.getAssetConfigs(context, COMPONENT_CONFIG);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "component".equals(parser.getName())) {
					// A missing or non-numeric type throws. The catch below ends parsing there,
					// and components read before that point stay in the map.
					int type = Integer.parseInt(parser.getAttributeValue(null, "type"));
					// A later entry with the same type replaces an earlier one. A missing name
					// stores null, which initComponent treats as not listed.
					supportedComponents.put(type, parser.getAttributeValue(null, "name"));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "component list: " + e);
		}
		Log.d(TAG, "components: " + supportedComponents);
	}

	public SDKConfigData getSDKConfigData(Activity context) {
		// Builds a new SDKConfigData on each call from the asset properties file.
		return new SDKConfigData(GameUtil.getAssetPropConfig(context, DEVELOPER_CONFIG));
	}

	/**
	 * Creates the class listed for the type through its (Activity) constructor, with SDKMgr's
	 * activity. Null for a type not listed or a class that cannot be created.
	 */
	public Object initComponent(int type) {
		String name = supportedComponents.get(type);
		if (name == null) {
			Log.e(TAG, "no component of type " + type);
			return null;
		}
		try {
			// getConstructor finds only public constructors, so the class needs a public
			// constructor taking an Activity. For example, type 1 listed as x.Y gives new
			// x.Y(activity).
			return Class.forName(name).getConstructor(Activity.class).newInstance(SDKMgr.getInstance().getContext());
		} catch (Exception e) {
			Log.e(TAG, "component " + name + ": " + e);
			return null;
		}
	}
}
