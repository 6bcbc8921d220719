package com.lordetro.ykhbb.feedback

/**
 * 空操作
 */
internal object YUFDJNTEYClosure4x1 : () -> Unit {

    override fun invoke() {
    }
}
