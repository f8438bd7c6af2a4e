/*
 * Maps beans to and from JSON by reflection. fromJson reads a JSONObject into the fields and
 * recurses into nested beans and lists of beans. toJson and encodeValues go the other way through
 * toJSONObject and toJsonValue, which convert nested beans, lists and maps recursively.
 * DisplayUtil.getAllFields supplies the fields for both directions.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import com.huawei.gamebox.buoy.sdk.core.util.DisplayUtil;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the beans the store speaks: every field whose name ends in '_' (inherited and non-public
 * ones included) travels under its name without the '_', e.g. rtnCode_ as "rtnCode". Other fields
 * stay local.
 */
public class JsonBean {

    /**
     * Fills the '_' fields from the keys present in json; absent keys and JSON nulls leave a field
     * as it is. A list takes its bean type from the field's declaration.
     */
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException, InstantiationException {
        for (Field field : DisplayUtil.getAllFields(getClass())) {
            String name = field.getName();
            if (!name.endsWith("_")) {
                continue;
            }
            String key = name.substring(0, name.length() - 1);
            if (!json.has(key) || json.isNull(key)) {
                continue;
            }
            // Needed for non-public or inherited fields; without it, set would throw
            // IllegalAccessException.
            field.setAccessible(true);
            Class type = field.getType();
            // Only String, int, long, List, Map and JsonBean field types are filled. A field of
            // any other type, such as boolean or double, is skipped even when its key is present.
            if (type == String.class) {
                field.set(this, json.getString(key));
            } else if (type == int.class) {
                // getInt throws JSONException when the value cannot be read as an int, which
                // aborts the rest of fromJson.
                field.set(this, json.getInt(key));
            } else if (type == long.class) {
                field.set(this, json.getLong(key));
            } else if (List.class.isAssignableFrom(type)) {
                // The element class comes from the field's generic declaration, and each array
                // item must be a JSON object.
                field.set(this, readList(json.getJSONArray(key), DisplayUtil.getFieldElementType(field)));
            } else if (Map.class.isAssignableFrom(type)) {
                // A Map field always gets a fresh HashMap, with each value read through getString.
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject object = json.getJSONObject(key);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String mapKey = keys.next();
                    map.put(mapKey, object.getString(mapKey));
                }
                field.set(this, map);
            } else if (JsonBean.class.isAssignableFrom(type)) {
                // The nested bean class needs an accessible no-argument constructor; otherwise the
                // reflective exception propagates to the caller.
                JsonBean bean = (JsonBean) type.newInstance();
                bean.fromJson(json.getJSONObject(key));
                field.set(this, bean);
            }
        }
    }

    /**
     * Creates one new elementType instance per array entry. An empty array yields an empty list,
     * not null.
     */
    private static List readList(JSONArray array, Class elementType)
            throws JSONException, IllegalAccessException, InstantiationException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JsonBean bean = (JsonBean) elementType.newInstance();
            bean.fromJson(array.getJSONObject(i));
            list.add(bean);
        }
        return list;
    }

    /**
     * The '_' fields that are not null, as JSON text.
     */
    public String toJson() throws JSONException, IllegalAccessException {
        return toJSONObject().toString();
    }

    /**
     * Shared by toJson and by toJsonValue for nested beans, so a tree of beans becomes a tree of
     * JSONObjects.
     */
    private JSONObject toJSONObject() throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Field field : DisplayUtil.getAllFields(getClass())) {
            String name = field.getName();
            if (!name.endsWith("_")) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(this);
            // Null fields are left out rather than written as JSON null. Primitive fields are
            // boxed and always present; an unset int, for example, is written as 0.
            if (value != null) {
                json.put(name.substring(0, name.length() - 1), toJsonValue(value));
            }
        }
        return json;
    }

    /**
     * Any value that is not a bean, list or map (a String or a boxed number, for example) is
     * returned unchanged for put to store.
     */
    private static Object toJsonValue(Object value) throws JSONException, IllegalAccessException {
        if (value instanceof JsonBean) {
            return ((JsonBean) value).toJSONObject();
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Object entry : ((Map) value).entrySet()) {
                Map.Entry mapEntry = (Map.Entry) entry;
                // Map keys are turned into text with String.valueOf.
                object.put(String.valueOf(mapEntry.getKey()), toJsonValue(mapEntry.getValue()));
            }
            return object;
        }
        return value;
    }

    /**
     * The '_' fields of clazz (and its superclasses) that are not null, as "key=value&key=value";
     * beans, lists and maps are written as JSON. With urlEncode each value is URL-encoded.
     */
    public String encodeValues(Class clazz, boolean urlEncode) throws JSONException, IllegalAccessException {
        StringBuilder body = new StringBuilder();
        // Fields come from clazz, not getClass(), but their values are read from this, so this
        // must be an instance of clazz.
        for (Field field : DisplayUtil.getAllFields(clazz)) {
            String name = field.getName();
            if (!name.endsWith("_")) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(this);
            if (value == null) {
                continue;
            }
            // Strings pass through as they are, and numbers take their decimal form. For example,
            // page_ = 2 gives "page=2".
            String text = String.valueOf(toJsonValue(value));
            // '&' goes only between pairs, so the result has no leading or trailing separator.
            // With no non-null fields the result is empty.
            if (body.length() > 0) {
                body.append('&');
            }
            // Only the value is URL-encoded; keys are written as they are.
            body.append(name.substring(0, name.length() - 1)).append('=')
                    .append(urlEncode ? StringUtil.encode2utf8(text) : text);
        }
        return body.toString();
    }
}
