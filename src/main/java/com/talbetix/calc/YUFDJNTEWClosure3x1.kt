package com.talbetix.calc

class YUFDJNTEWClosure3x1(private val activity: BmrActivity) : () -> Unit {
    override fun invoke() {
        activity.calculate()
    }
}
