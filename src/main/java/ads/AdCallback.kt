/*
 * Ad event listener requiring state handling; other hooks default to no-ops.
 */
package ads

abstract class AdCallback {
    abstract fun onAdStateChanged(adState: Int)
    open fun onAdFailed() {}
    open fun onAdClicked() {}
    open fun onAdDismissed() {}
}
