/*
 * Contract for binding a ViewEventListener to a given Android View.
 */
package app.ui.listener;

import android.view.View;

import app.converter.main.ui.dialog.ViewEventListener;

public interface ViewAttacher {
    void attachListener(View view, ViewEventListener listener);
}
