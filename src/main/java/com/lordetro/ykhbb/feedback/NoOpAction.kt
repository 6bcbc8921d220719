/*
 * Action whose invoke does nothing.
 */
package com.lordetro.ykhbb.feedback

/**
 * 空操作
 */
internal object NoOpAction : () -> Unit {

    override fun invoke() {
    }
}
