/*
 * Stand-in for DiscreteScrollView's item transformer (com.yarolegovich.discretescrollview), which is
 * not served here.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: 0 for the centred item, -1 and 1 one item to the left or right. */
    void transformItem(View item, float position);
}
