/*
 * Sets typefaces across a view tree: each TextView or TextInputLayout gets the font named in its
 * tag, or the default font when that fails. Typefaces are loaded from assets once per name into a
 * shared cache, and one lazily created instance serves callers.
 */
package app.ui

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import java.util.Hashtable

class FontManager {
    private fun applyFontToView(context: Context, view: TextView) {
        try {
            // If reading the tag or loading its font throws, the catch falls back to defaultFont.
            view.typeface = getTypeface(context, parseFontName(view.tag.toString()))
        } catch (e: Exception) {
            view.typeface = getTypeface(context, defaultFont)
        }
    }

    private fun applyFontToLayout(context: Context, layout: TextInputLayout) {
        try {
            layout.typeface = getTypeface(context, parseFontName(layout.tag.toString()))
        } catch (e: Exception) {
            layout.typeface = getTypeface(context, defaultFont)
        }
        applyFontRecursively(layout)
    }

    fun applyFontRecursively(view: View) {
        // For a group only its children are styled, not the group itself; a lone TextView is
        // styled directly.
        if (view is ViewGroup) {
            for (i in 0..<view.childCount) {
                val child: View = view.getChildAt(i)
                if (child is TextView) {
                    applyFontToView(view.context, child)
                } else if (child is TextInputLayout) {
                    applyFontToLayout(view.context, child)
                } else if (child is ViewGroup) {
                    applyFontRecursively(child)
                }
            }
        } else if (view is TextView) {
            applyFontToView(view.context, view)
        }
    }

    /**
     * Must be set through setDefaultFont before any fallback happens, or reading it throws.
     */
    private lateinit var defaultFont: String

    fun setDefaultFont(font: String) {
        defaultFont = font
    }

    companion object {
        private var instance: FontManager? = null

        private val fontCache: Hashtable<String, Typeface> = Hashtable<String, Typeface>()

        fun getInstance(): FontManager? {
            if (instance == null) {
                instance = FontManager()
            }
            return instance!!
        }

        // Reads the font name from a tag such as "font:Name" or "a|font:Name|b"
        private fun parseFontName(s: String): String {
            // Example: "a|font: Serif |b" splits into three parts; "font: Serif " matches and
            // becomes "Serif" after trimming. With no matching part the result is "".
            val matcher = when {
                s.contains("|") -> s.split("|")
                else -> listOf(s)
            }

            return matcher
                .firstOrNull { it.startsWith("font:") }
                ?.run { this.substring(5).trim { it <= ' ' } }
                ?: ""
        }

        /**
         * Loads "fonts/<name>.ttf" on first request and reuses the cached Typeface afterwards; a
         * load that throws caches nothing.
         */
        fun getTypeface(context: Context, fontName: String): Typeface? {
            if (!fontCache.containsKey(fontName)) {
                fontCache.put(
                    fontName,
                    Typeface.createFromAsset(context.assets, "fonts/$fontName.ttf")
                )
            }

            return fontCache.get(fontName)
        }
    }
}
