/*
 * Stand-in for RtlViewPager (com.duolingo.open.rtlviewpager), which no registry here serves.
 * The app uses it as a plain ViewPager; page order is not mirrored here.
 */
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {
    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
