package com.lordetro.health.activity

class YUFDJNTESClosure3(private val owner: NumberBaseActivity) : Function0<Unit> {
    override fun invoke() {
        owner.showResultDialog("down")
    }
}
