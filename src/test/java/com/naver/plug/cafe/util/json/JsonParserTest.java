/*
 * Reads a two-field object into a Map<String, Object> through JsonParser's Gson to check the
 * number rule on negative values.
 */
package com.naver.plug.cafe.util.json;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;
import java.util.Map;
import org.junit.Test;

/** The generic map reading of the community's answers: whole numbers become Long, fractions stay Double. */
public class JsonParserTest {
    @Test
    public void negativeFractionsStayFractions() {
        Map<String, Object> map = JsonParser.getGson().fromJson("{\"whole\": -3.0, \"part\": -2.5}",
                new TypeToken<Map<String, Object>>() {
                }.getType());
        // assertEquals(Object, Object) compares with equals, so -3L passes only when -3.0 came
        // back as a Long, not as a Double.
        assertEquals(-3L, map.get("whole"));
        assertEquals(-2.5, map.get("part"));
    }
}
