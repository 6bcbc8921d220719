/*
 * Callback receiving an int id together with a replacement ID array.
 */
package app.ui.listener;

public interface IntArrayCallback {

    void onIdsChanged(int id, int[] newIds);

}
