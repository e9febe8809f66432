/*
 * Holds one lazily built, lenient Gson instance with two custom deserializers. One turns
 * Map<String, Object> targets into plain nested Lists, LinkedTreeMaps, Strings, Booleans, Longs
 * and Doubles. The other handles Post.Content.
 */
package com.naver.plug.cafe.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.naver.plug.moot.model.Post.Post;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Wrapper class for Gson
 */

public class JsonParser {
    /**
     * Built on the first getGson call and reused after that.
     */
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            JsonDeserializer<Map<String, Object>> mapDeserializer = new GenericMapDeserializer();
            // Lenient mode accepts input that strict JSON parsing would reject. The map
            // deserializer applies only to the exact type Map<String, Object>, so other map types
            // use Gson's default handling.
            gson = new GsonBuilder().setLenient()
                    .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                    }.getType(), mapDeserializer)
                    .registerTypeAdapter(Post.Content.class, new Post.PostDeserializer())
                    .create();
        }
        return gson;
    }


    /**
     * Turns any JSON into plain Java values rather than Gson tree nodes, recursing through nested
     * arrays and objects.
     */
    public static class GenericMapDeserializer implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return deserializeMap(json, typeOfT, context);
        }

        public Map<String, Object> deserializeMap(JsonElement json, Type typeOfT,
                                                  JsonDeserializationContext context) {

            // The element must be a JSON object. An array fails the Map cast, and a JSON null
            // comes back as null.
            return (Map) parseElement(json);
        }

        /**
         * Arrays become ArrayLists, and objects become LinkedTreeMaps that keep each key's order
         * from the input. Strings and booleans become String and Boolean, and numbers become Long
         * or Double. For example, {"a":[1,2.5,"x"]} gives a map whose key a holds [1L, 2.5, "x"].
         * A JSON null, or any other element, returns null.
         */
        public Object parseElement(JsonElement json) {
            if (json.isJsonArray()) {
                List<Object> list = new ArrayList<>();
                JsonArray arr = json.getAsJsonArray();
                Iterator it = arr.iterator();
                while (it.hasNext()) {
                    JsonElement subElement = (JsonElement) it.next();
                    list.add(parseElement(subElement));
                }

                return list;
            } else if (json.isJsonObject()) {
                Map<String, Object> map = new LinkedTreeMap<>();
                JsonObject obj = json.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
                Iterator iter = entitySet.iterator();
                while (iter.hasNext()) {
                    Entry<String, JsonElement> entry = (Entry) iter.next();
                    String key = entry.getKey();
                    JsonElement value = entry.getValue();
                    Object o = parseElement(value);
                    map.put(key, o);
                }
                return map;
            } else if (json.isJsonPrimitive()) {
                JsonPrimitive primitive = json.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    return primitive.getAsBoolean();
                } else if (primitive.isString()) {
                    return primitive.getAsString();
                } else if (primitive.isNumber()) {
                    Number num = primitive.getAsNumber();
                    // Whole numbers become Long and others Double. For example, 3.0 gives 3L and
                    // 2.5 and -2.5 stay as they are.
                    if (num.doubleValue() == num.longValue())
                        return num.longValue();
                    else {
                        return num.doubleValue();
                    }
                }
            }
            return null;
        }
    }
}
