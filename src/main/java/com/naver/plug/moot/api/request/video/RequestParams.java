/*
 * Holds one request parameter: a key, an initial value, a required flag, and a separate data field
 * that is filled in later.
 */
package com.naver.plug.moot.api.request.video;

public class RequestParams {

    public static class Param {
        public String key;
        public String value;
        /**
         * data starts null and changes only through setData. hasData treats both null and an empty
         * string as absent.
         */
        public String data;
        public boolean required;

        public Param(String key, String value, boolean required) {
            this.key = key;
            this.value = value;
            this.required = required;
        }

        public String getKey() {
            return key;
        }

        public String getData() {
            return data;
        }

        public boolean isRequired() {
            return required;
        }

        /**
         * Returns the key, the same as getKey.
         */
        public String getName() {
            return key;
        }

        public void setData(String data) {
            this.data = data;
        }

        public boolean hasData() {
            return data != null && !data.isEmpty();
        }
    }

}
