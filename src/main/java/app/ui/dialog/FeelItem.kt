/*
 * Pairs a numeric id with optional text, used as a diary entry's label.
 */
package app.ui.dialog

class FeelItem(val id: Int = 0, val text: String? = "")
