/*
 * Defines two sign modes, each holding a value string and overriding getLabel with its own
 * NativeStrings text.
 */
package a.a.a.a.signing

import app.strings.NativeStrings

enum class SignMode(val value: String) {
    AUTH(NativeStrings.get(10662)) {
        override fun getLabel(): String {
            return NativeStrings.get(10663)
        }
    },
    SIGN(NativeStrings.get(10629)) {
        override fun getLabel(): String {
            return NativeStrings.get(10630)
        }
    };

    abstract fun getLabel(): String
}
