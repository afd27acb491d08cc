/*
 * Stand-in for DiscreteScrollView's Pivot (com.yarolegovich.discretescrollview), which is not served
 * here. The point of an item that scaling keeps in place.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class Pivot {

    public enum X {
        LEFT, CENTER, RIGHT;

        public void setOn(View view) {
            float fraction = this == LEFT ? 0f : this == CENTER ? 0.5f : 1f;
            view.setPivotX(view.getWidth() * fraction);
        }
    }

    public enum Y {
        TOP, CENTER, BOTTOM;

        public void setOn(View view) {
            float fraction = this == TOP ? 0f : this == CENTER ? 0.5f : 1f;
            view.setPivotY(view.getHeight() * fraction);
        }
    }
}
