/*
 * Shows text in which tokens of the form [img src=name/] are drawn as images. setText turns
 * whatever it is given into a Spannable through ImageSpanReplacer. The replacer scans for the
 * tokens, looks up each name as a mipmap resource, and covers the token with an ImageSpan whose
 * square drawable matches the line height and is tinted with the current text color. The token
 * characters stay in the text; the span only draws over them.
 */
package iran.tikapp.tik.ui.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextViewWithImages extends TextView {
    /**
     * Holds no state, so one shared instance serves every view.
     */
    public static final ImageSpanReplacer replacer = new ImageSpanReplacer((DefaultConstructorMarker) null);

    public TextViewWithImages(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public TextViewWithImages(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }

    public TextViewWithImages(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }

    @Override
    public void setText(CharSequence charSequence, BufferType bufferType) {
        Intrinsics.checkParameterIsNotNull(charSequence, "text");
        Intrinsics.checkParameterIsNotNull(bufferType, "type");
        ImageSpanReplacer imageSpanReplacer = replacer;
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull((Object) context, "context");
        // Line height and text color are read at the time of this call, so images set by an
        // earlier call keep their old size and tint. The buffer type passed in is replaced by
        // SPANNABLE.
        super.setText(ImageSpanReplacer.spannableOf(imageSpanReplacer, context, charSequence, getLineHeight(), getCurrentTextColor()), BufferType.SPANNABLE);
    }

    public static final class ImageSpanReplacer {
        private ImageSpanReplacer() {
        }

        public /* synthetic */ ImageSpanReplacer(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private final Spannable buildSpannable(Context context, CharSequence charSequence, int lineHeight, int color) {
            Spannable newSpannable = Spannable.Factory.getInstance().newSpannable(charSequence);
            Intrinsics.checkExpressionValueIsNotNull((Object) newSpannable, "spannable");
            // The boolean result of insertImageSpans is dropped. The spannable is returned whether
            // or not any token was replaced.
            insertImageSpans(context, newSpannable, lineHeight, color);
            return newSpannable;
        }

        public static final Spannable spannableOf(ImageSpanReplacer imageSpanReplacer, Context context, CharSequence charSequence, int lineHeight, int color) {
            return imageSpanReplacer.buildSpannable(context, charSequence, lineHeight, color);
        }

        private final ImageSpan createImageSpan(Context context, int resId, int size, int color) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable != null) {
                // mutate gives this drawable its own state, so the color filter below does not
                // reach other drawables loaded from the same resource.
                drawable.mutate();
            }
            if (drawable != null) {
                // MULTIPLY tints the image by the text color, so white areas take the color
                // exactly.
                drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
            }
            // Alignment 0 is ALIGN_BOTTOM, so the image sits on the bottom of the line.
            return new ImageSpan(drawable, 0);
        }

        private final boolean insertImageSpans(Context context, Spannable spannable, int size, int color) {
            // \Q and \E quote the literal parts. The lazy group captures one or more letters,
            // digits or underscores between them, so for [img src=ic_star/] group 1 is ic_star.
            Pattern compile = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E");
            Matcher matcher = compile.matcher(spannable);
            boolean anyReplaced = false;
            while (matcher.find()) {
                // These are the ImageSpans overlapping this match. Those lying wholly inside it
                // are removed as they are met, so a token is not covered twice. The first one that
                // reaches outside stops the scan and leaves this match without a new span.
                ImageSpan[] imageSpanArr = spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
                int length = imageSpanArr.length;
                boolean canReplace = true;
                int spanIndex = 0;
                while (true) {
                    if (spanIndex >= length) {
                        break;
                    }
                    ImageSpan imageSpan = imageSpanArr[spanIndex];
                    if (spannable.getSpanStart(imageSpan) < matcher.start() || spannable.getSpanEnd(imageSpan) > matcher.end()) {
                        canReplace = false;
                        break;
                    } else {
                        spannable.removeSpan(imageSpan);
                        spanIndex++;
                    }
                }
                String name = spannable.subSequence(matcher.start(1), matcher.end(1)).toString();
                // Trims leading and trailing whitespace from the image name
                int end = name.length() - 1;
                boolean startFound = false;
                int start = 0;
                // With the name ic_star nothing is blank. The first pass sets startFound and the
                // second breaks, leaving start 0 and end 6, so the whole name is kept.
                while (start <= end) {
                    boolean isBlank = name.charAt(!startFound ? start : end) <= ' ';
                    if (!startFound) {
                        if (!isBlank) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else if (!isBlank) {
                        break;
                    } else {
                        end--;
                    }
                }
                // getIdentifier returns 0 when no mipmap has this name. ContextCompat.getDrawable
                // would then throw Resources.NotFoundException, so an unknown name is skipped.
                int identifier = context.getResources().getIdentifier(name.subSequence(start, end + 1).toString(), "mipmap", context.getPackageName());
                // A skipped match leaves anyReplaced unchanged, and a placed span sets it. The
                // method therefore returns true once at least one token was replaced.
                if (!canReplace || identifier == 0) {
                    canReplace = anyReplaced;
                } else {
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not
                    // drawn as part of the image.
                    spannable.setSpan(createImageSpan(context, identifier, size, color), matcher.start(), matcher.end(), 33);
                    canReplace = true;
                }
                anyReplaced = canReplace;
            }
            return anyReplaced;
        }
    }
}
