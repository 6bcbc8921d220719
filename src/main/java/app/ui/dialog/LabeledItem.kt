/*
 * Pairs an icon resource id, default 0, with a text label.
 */
package app.ui.dialog

class LabeledItem(var iconRes: Int = 0, var label: String = "")
