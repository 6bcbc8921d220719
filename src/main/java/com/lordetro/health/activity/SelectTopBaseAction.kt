/*
 * When invoked, it opens the base selection dialog for the top row.
 */
package com.lordetro.health.activity

class SelectTopBaseAction(private val owner: NumberBaseActivity) : Function0<Unit> {
    override fun invoke() {
        owner.showBaseSelectDialog("top")
    }
}
