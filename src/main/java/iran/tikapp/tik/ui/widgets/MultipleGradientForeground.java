/*
 * Fills its frame with three stacked full-size child views: a diagonal gradient from the app's
 * secondary color to transparent, a vertical gradient from transparent to a themed color resource,
 * and a drawable resource on top. buildLayers runs once from every constructor. It reads the color
 * and drawable resource ids from styled attributes, then adds the children in drawing order,
 * because a FrameLayout draws later children over earlier ones. A layer whose id could not be read
 * is left out, and a line is logged instead.
 */
package iran.tikapp.tik.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.App;
import iran.tikapp.tik.R;
import iran.tikapp.tik.ResourceIds;

public final class MultipleGradientForeground extends FrameLayout {
    /**
     * Log tag for the BG_NULL and SRC_NULL messages. Each constructor sets it before buildLayers
     * uses it.
     */
    private final String tag;

    public MultipleGradientForeground(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.tag = "MultipleGradientForeground";
        buildLayers();
    }

    public MultipleGradientForeground(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.tag = "MultipleGradientForeground";
        buildLayers();
    }

    public MultipleGradientForeground(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.tag = "MultipleGradientForeground";
        buildLayers();
    }

    private final void buildLayers() {
        Integer resourceId;
        Integer backgroundColor;
        try {
            // Resolves the attributes against the context's theme, not the attribute set given to
            // the constructor. getResourceId returns the given default when an entry is unset, so
            // both ids are null only when this block throws.
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(ResourceIds.MultipleGradientForeground);
            resourceId = Integer.valueOf(obtainStyledAttributes.getResourceId(1, R.drawable.bg_success_shine));
            backgroundColor = Integer.valueOf(obtainStyledAttributes.getResourceId(0, R.color.windowBackground));
            obtainStyledAttributes.recycle();
        } catch (Exception e) {
            resourceId = null;
            backgroundColor = null;
        }
        // -1 is MATCH_PARENT for width and height. This one params object is shared by every child
        // added below.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        View view = new View(getContext());
        view.setLayoutParams(layoutParams);
        // Runs from top-right to bottom-left with two stops of the secondary color and then
        // transparent (0), so the color holds over the first half and fades out over the second.
        // This layer is added even when the attributes could not be read.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, new int[]{App.Companion.getSecondaryColor(), App.Companion.getSecondaryColor(), 0});
        gradientDrawable.setCornerRadius(0.0f);
        view.setBackground(gradientDrawable);
        addView(view);
        if (backgroundColor != null) {
            View view2 = new View(getContext());
            view2.setLayoutParams(layoutParams);
            // Runs from top to bottom, going from fully transparent to the resolved color, and is
            // drawn over the first layer.
            GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, ContextCompat.getColor(getContext(), backgroundColor.intValue())});
            gradientDrawable2.setCornerRadius(0.0f);
            view2.setBackground(gradientDrawable2);
            addView(view2);
        } else {
            String logTag = this.tag;
            Class valueType = String.class;
            // valueType is String.class, so the chain takes its String branch and logs the plain
            // text BG_NULL; the Gson branch is not reached.
            Log.i(logTag, Intrinsics.areEqual((Object) valueType, (Object) Integer.TYPE) ? "BG_NULL" : Intrinsics.areEqual((Object) valueType, (Object) String.class) ? "BG_NULL" : Intrinsics.areEqual((Object) valueType, (Object) Boolean.TYPE) ? "BG_NULL" : Intrinsics.areEqual((Object) valueType, (Object) Long.TYPE) ? "BG_NULL" : Intrinsics.areEqual((Object) valueType, (Object) Float.TYPE) ? "BG_NULL" : new Gson().toJson("BG_NULL"));
        }
        if (resourceId != null) {
            View view3 = new View(getContext());
            view3.setLayoutParams(layoutParams);
            // Added last, so this drawable draws over both gradients.
            view3.setBackgroundResource(resourceId.intValue());
            addView(view3);
            return;
        }
        String srcLogTag = this.tag;
        Class srcValueType = String.class;
        // This uses the same String-branch resolution as the BG_NULL log, so SRC_NULL is logged as
        // plain text when no drawable layer was added.
        Log.i(srcLogTag, Intrinsics.areEqual((Object) srcValueType, (Object) Integer.TYPE) ? "SRC_NULL" : Intrinsics.areEqual((Object) srcValueType, (Object) String.class) ? "SRC_NULL" : Intrinsics.areEqual((Object) srcValueType, (Object) Boolean.TYPE) ? "SRC_NULL" : Intrinsics.areEqual((Object) srcValueType, (Object) Long.TYPE) ? "SRC_NULL" : Intrinsics.areEqual((Object) srcValueType, (Object) Float.TYPE) ? "SRC_NULL" : new Gson().toJson("SRC_NULL"));
    }
}
