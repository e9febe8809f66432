/*
 * A single method that maps a whole response body to a value of type T.
 */
package app.auth.parser

/**
 * Turns a response body into its value; HttpClient turns a thrown exception into a Failure.
 */
interface JsonParser<T> {
    fun parse(json: String): T
}
