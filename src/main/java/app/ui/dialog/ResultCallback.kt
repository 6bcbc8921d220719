/*
 * Callback that receives one optional text result; null is allowed.
 */
package app.ui.dialog

interface ResultCallback {
    fun onResult(text: String?)
}
