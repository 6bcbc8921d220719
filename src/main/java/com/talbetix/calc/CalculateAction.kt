/*
 * Adapts BmrActivity.calculate into a no-argument function usable as a callback.
 */
package com.talbetix.calc

class CalculateAction(private val activity: BmrActivity) : () -> Unit {
    override fun invoke() {
        activity.calculate()
    }
}
