/*
 * When invoked, it opens the base selection dialog for the bottom row.
 */
package com.lordetro.health.activity

class SelectDownBaseAction(private val owner: NumberBaseActivity) : Function0<Unit> {
    override fun invoke() {
        owner.showBaseSelectDialog("down")
    }
}
