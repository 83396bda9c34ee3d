/*
 * Two callbacks marking the start and the end of a loading phase.
 */
package app.classify

interface StateListener {
    fun onLoading()
    fun onLoaded()
}
