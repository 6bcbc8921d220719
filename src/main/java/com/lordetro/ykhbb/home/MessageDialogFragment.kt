/*
 * Dialog that inflates dialog_message and shows one string resource in its tvMessage view.
 */
package com.lordetro.ykhbb.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zs.weather.season.R

class MessageDialogFragment : DialogFragment() {

    /**
     * Read only in onViewCreated, so it must be set before the dialog is shown. It is a plain
     * field, so a fragment the system recreates starts with it null.
     */
    var messageResId: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage = requireView().findViewById<TextView>(R.id.tvMessage)
        // falls back to the default message text when no resource was set
        tvMessage.text = getString(messageResId ?: R.string.default_message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
