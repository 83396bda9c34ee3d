/*
 * Single-method listener called with no arguments and returning nothing.
 */
package app.callback

interface VoidCallback {
    fun invoke()
}
