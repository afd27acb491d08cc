/*
 * Sets typefaces across a view tree from bundled font assets, picking each text view's font from
 * its tag. replaceFonts recurses through groups and hands each text view or TextInputLayout to a
 * helper that resolves the name with getFontFromAttr and loads it through loadTypeFace, whose
 * cache is shared by all instances. SetDefaultFont must run first, because any failed lookup falls
 * back to defaultFont.
 */
package co.ixdara.kroid.ui

import android.content.Context
import android.graphics.Typeface
import com.google.android.material.textfield.TextInputLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.Hashtable

class KFont {
    private lateinit var defaultFont: String

    fun SetDefaultFont(font: String) {
        defaultFont = font
    }

    fun replaceFonts(view: View) {
        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                val child = view.getChildAt(i)
                // TextInputLayout is a ViewGroup, so it is tested before the generic group case;
                // otherwise it would only be recursed into and never get its own typeface.
                if (child is TextView) {
                    replaceViewFont(view.context, child)
                } else if (child is TextInputLayout) {
                    replaceTextInputLayoutFont(view.context, child)
                } else if (child is ViewGroup) {
                    replaceFonts(child)
                }
            }
        } else if (view is TextView) {
            replaceViewFont(view.context, view)
        }
    }

    private fun replaceViewFont(context: Context, view: TextView) {
        try {
            val font = getFontFromAttr(view.tag.toString())
            view.typeface = loadTypeFace(context, font)
        } catch (ex: Exception) {
            // Any exception from reading the tag or loading the asset lands here and switches to
            // defaultFont; if defaultFont was never set, the catch throws again.
            view.typeface = loadTypeFace(context, defaultFont)
        }

    }

    private fun replaceTextInputLayoutFont(context: Context, view: TextInputLayout) {
        try {
            val font = getFontFromAttr(view.tag.toString())
            view.typeface = loadTypeFace(context, font)
        } catch (ex: Exception) {
            view.typeface = loadTypeFace(context, defaultFont)
        }

        replaceFonts(view)
    }

    companion object {

        private val typefaces = Hashtable<String, Typeface>()
        private var kTypeFace: KFont? = null

        fun instance(): KFont {
            if (kTypeFace == null)
                kTypeFace = KFont()
            return kTypeFace!!
        }

        fun loadTypeFace(context: Context, fontName: String): Typeface? {
            if (!typefaces.containsKey(fontName)) {
                // Example: "Roboto" loads "fonts/Roboto.ttf". If createFromAsset throws, nothing
                // is cached, so a later call tries again.
                typefaces[fontName] = Typeface.createFromAsset(context.assets,
                        "fonts/$fontName.ttf")
            }
            return typefaces[fontName]
        }

        // Reads the font name from a view tag such as "font:Name" or "x|font:Name|y"
        private fun getFontFromAttr(tag: String): String {
            if (tag.contains("|")) {
                // Example: "x|font: Sans |y" returns "Sans". That is the first piece starting with
                // font:, with its five-character prefix cut and its spaces trimmed.
                for (s in tag.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.filter { it.startsWith("font:") }) {
                    return s.substring(5).trim { it <= ' ' }
                }
            } else if (tag.startsWith("font:")) {
                return tag.substring(5).trim { it <= ' ' }
            }
            return ""
        }
    }

}
