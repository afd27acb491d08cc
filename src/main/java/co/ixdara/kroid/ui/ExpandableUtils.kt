/*
 * Wires a click on one view to expand or collapse another through an Expandable. The click is then
 * passed to an optional extra listener, and the Expandable is returned for direct control.
 */
package co.ixdara.kroid.ui

import android.view.View

class ExpandableUtils {
    companion object {
        // view1 toggles the expansion of view2 when clicked.
        fun toggle(view1: View, view2: View,clickListener: View.OnClickListener?=null): Expandable {
            val expandable=Expandable(view2)
            view1.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    expandable.toggle()
                    clickListener?.onClick(view)
                }

            })
            return expandable
        }
    }
}
