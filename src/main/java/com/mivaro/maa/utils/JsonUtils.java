/*
 * Converts between object lists and JSON array text. beanListToJson reads each object's public
 * fields by reflection into string maps, and jsonToBeanList parses an array of objects back into
 * plain maps, not beans.
 */
package com.mivaro.maa.utils;

import com.mivaro.maa.log.MaaLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static final String TAG = JsonUtils.class.getCanonicalName();

	/**
	 * bean list 转 json
	 */
	public static String beanListToJson(List beanList) throws IllegalAccessException {
		// A null list gives null, and an empty list gives "[]".
		if (null == beanList) {
			return null;
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		int size = beanList.size();

		for (int i = 0; i < size; i++) {
			Object bean = beanList.get(i);
			// Two TextBeans holding "a" and "b" give [{"value":"a"},{"value":"b"}]. Key order
			// inside each object follows the HashMap.
			buffer.append(new JSONObject(beanToMap(bean)));
			if (i + 1 < size) {
				buffer.append(",");
			}
		}

		buffer.append("]");
		MaaLogger.debug(TAG, "beanListToJson request json:" + buffer.toString());
		return buffer.toString();
	}

	public static List jsonToBeanList(String json) throws JSONException {
		JSONArray array = new JSONArray(json);

		List list = new ArrayList();

		for (int i = 0; i < array.length(); i++) {
			// Throws JSONException if any element is not an object.
			JSONObject jsonObject = array.getJSONObject(i);
			Map map = jsonToMap(jsonObject.toString());
			list.add(map);
		}

		return list;
	}

	/**
	 * 对象转map
	 */
	private static Map beanToMap(Object oj) throws IllegalAccessException {

		Class cls = oj.getClass();

		// getFields returns only public fields, including inherited and static ones.
		Field[] fields = cls.getFields();

		Map<String, String> map = new HashMap<String, String>();

		for (Field f : fields) {
			String key = f.getName();

			Object value = f.get(oj);

			// A null field is stored as an empty string.
			map.put(key, value == null ? "" : value.toString());
		}
		return map;
	}

	private static Map jsonToMap(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);

		Iterator<String> keys = obj.keys();

		Map map = new HashMap();
		String k;
		while (keys.hasNext()) {
			k = keys.next();
			Object o = obj.get(k);
			// Only JSONArray values reach returnJsonType, and their text starts with '[', so they
			// take the array branch. For example, {"a":[1,"x"]} maps a to the String array
			// {"1","x"}. Other values keep their org.json types.
			switch (o instanceof JSONArray ? returnJsonType(o) : JsonType.JSON_TYPE_ERROR) {
				case JSON_TYPE_ARRAY:
					System.out.println("arry");
					JSONArray array = obj.getJSONArray(k);
					int len = array.length();
					String[] arrays = new String[len];
					for (int m = 0; m < len; m++) {
						arrays[m] = String.valueOf(array.opt(m));
					}
					map.put(k, arrays);
					MaaLogger.debug(TAG, map.toString());
					break;

				default:
					map.put(k, o);
					break;
			}
		}
		return map;
	}

	private static JsonType returnJsonType(Object jsonObj) {
		String json = jsonObj.toString();
		if (null == json || "".equals(json)) {
			return JsonType.JSON_TYPE_ERROR;
		}
		char jsonFirst = json.substring(0, 1).toCharArray()[0];

		if (jsonFirst == '{') {
			return JsonType.JSON_TYPE_OBJECT;
		} else if (jsonFirst == '[') {
			return JsonType.JSON_TYPE_ARRAY;
		} else {
			return JsonType.JSON_TYPE_ERROR;
		}
	}
}
