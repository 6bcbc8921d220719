/*
 * Launches HistoricalDecisionsActivity from the activity hosting the given TurntableFragment when
 * invoked.
 */
package com.lordetro.ykhbb.history

import org.jetbrains.anko.startActivity

class OpenFirstPageAction(private val fragment: TurntableFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().startActivity<HistoricalDecisionsActivity>()
    }
}
