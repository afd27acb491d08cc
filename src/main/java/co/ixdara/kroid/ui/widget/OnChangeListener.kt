/*
 * A callback that receives NumberPicker's new clamped value after each accepted change.
 */
package co.ixdara.kroid.ui.widget

interface OnChangeListener {
    fun onChange(value: Int)
}
