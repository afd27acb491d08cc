/*
 * Re-exposes seven R.styleable arrays as public constants of a class that cannot be instantiated,
 * since its only constructor is private.
 */
package iran.tikapp.tik;

/**
 * The styleable arrays the custom widgets read, declared in res/values/attrs.xml.
 */
public final class ResourceIds {
    /**
     * Each field holds the same array as R.styleable, not a copy, so its contents must not be
     * changed.
     */
    public static final int[] FButtonCompat = R.styleable.FButtonCompat;
    public static final int[] FPlayerView = R.styleable.FPlayerView;
    public static final int[] FSlider = R.styleable.FSlider;
    public static final int[] FTextView = R.styleable.FTextView;
    public static final int[] GradientBackground = R.styleable.GradientBackground;
    public static final int[] GradientImageView = R.styleable.GradientImageView;
    public static final int[] MultipleGradientForeground = R.styleable.MultipleGradientForeground;

    private ResourceIds() {
    }
}
