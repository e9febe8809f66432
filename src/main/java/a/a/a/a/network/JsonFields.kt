/*
 * Reads optional text fields from an org.json object, with a default the caller chooses.
 */
package a.a.a.a.network

import org.json.JSONObject

object JsonFields {

    /**
     * The value under key as text, or default when the key is missing or holds null.
     */
    fun optString(json: JSONObject, key: String, default: String): String {
        // isNull is true both for a missing key and for an explicit JSON null, so both cases
        // return the default here.
        if (json.isNull(key)) {
            return default
        }
        return json.optString(key, default)
    }
}
