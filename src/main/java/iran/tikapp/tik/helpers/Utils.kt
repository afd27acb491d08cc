/*
 * Holds stateless helpers for Android version checks, a readable device name and files in the
 * app's external books folder. getBookById and bookExists build file names from a book id plus a
 * .pdf or .epub extension under that folder, and getUriFromFile turns such a file into a Uri to
 * share.
 */
package iran.tikapp.tik.helpers

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import android.text.TextUtils
import java.io.File

object Utils {
    val isPostOreo: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    val isPostPie: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    val isPostLollipop: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    val isPostMarshmallow: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    val isPostNougat: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // The check is case-sensitive: manufacturer "Google" with model "Pixel 5" gives
            // "Google Pixel 5", while "samsung" with "samsung SM-A5" gives "Samsung SM-A5".
            return if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }

    // type 1 is a PDF book, anything else is looked up as EPUB
    fun getBookById(context: Context, id: String?, type: Int?): File {
        val result = File(context.getExternalFilesDir(null), "books")
        // A missing file returns the books folder itself, so callers get a directory rather than
        // the book.
        if (type == null || type != 1) {
            return if (File(result, "$id.epub").exists()) {
                File(result, "$id.epub")
            } else result
        } else {
            return if (File(result, "$id.pdf").exists()) {
                File(result, "$id.pdf")
            } else result
        }
    }

    // type 1 is a PDF book, type 0 an EPUB book
    fun bookExists(context: Context, id: String?, type: Int? = 1): Boolean {
        if (id == null) {
            return false
        }

        // A null type, or any type other than 0 or 1, gives false.
        if (type != null && type == 1) {
            return getBookFile(context, "$id.pdf").exists()
        } else if (type != null && type == 0) {
            return getBookFile(context, "$id.epub").exists()
        }

        return false
    }

    private fun capitalize(str: String): String {
        if (TextUtils.isEmpty(str)) {
            return str
        }
        val arr = str.toCharArray()
        var capitalizeNext = true
        val phrase = StringBuilder()
        for (c in arr) {
            // Upper-cases the first letter after each whitespace run, so "lg electronics" becomes
            // "LG Electronics" only for the first letters: "Lg Electronics".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c))
                capitalizeNext = false
                continue
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true
            }
            phrase.append(c)
        }
        return phrase.toString()
    }

    fun getUriFromFile(context: Context, file: File): Uri? {
        return if (isPostNougat)
            // From Nougat, file Uris must go through FileProvider, and this authority must match a
            // provider declared for the app.
            FileProvider.getUriForFile(context, "iran.tikapp.tik.provider", file)
        else Uri.fromFile(file)
    }

    fun getBookFile(context: Context, name: String?): File {
        val dir = File(context.getExternalFilesDir(null), "books")
        if (!dir.exists()) {
            // mkdir creates only the last level, and the file is returned even if that fails.
            dir.mkdir()
        }
        return File(dir, name)
    }
}
