/*
 * Single-method listener that hands one Int value to its implementer.
 */
package app.callback

interface IntCallback {
    fun accept(value: Int)
}
