/*
 * Helpers for book files kept under a "books" folder in the app's external files directory, named
 * by id plus ".epub" for type 0 or ".pdf" for type 1. They also build a shareable URI for a file,
 * a readable device name and API level checks.
 */
package iran.tikapp.tik.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import java.io.File

object FileUtils2 {

    /**
     * Uppercases each letter that starts the string or follows whitespace. A non-letter keeps the
     * flag set, so "  9x" becomes "  9X"; null or empty input is returned unchanged.
     */
    private fun toTitleCase(str: String?): String? {
        if (TextUtils.isEmpty(str)) {
            return str
        }

        val builder = StringBuilder()
        var space = true

        for (c in str!!.toCharArray()) {
            if (space && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c))

                space = false
            } else {
                if (Character.isWhitespace(c)) {
                    space = true
                }
                builder.append(c)
            }
        }

        return builder.toString()
    }

    /**
     * From Nougat on, a FileProvider content URI is built with this authority; older versions get
     * a plain file URI.
     */
    fun getFileUri(context: Context, file: File) = if (supportsNougat()) {
        FileProvider.getUriForFile(context, "iran.tikapp.tik.provider", file)
    } else {
        Uri.fromFile(file)
    }

    /**
     * Creates the one-level "books" folder if missing; the returned file may not exist, and id
     * must already include the extension.
     */
    fun getBookFile(context: Context, id: String?): File {
        var dir = File(context.getExternalFilesDir(null), "books")
        if (!dir.exists()) {
            dir.mkdir()
        }
        return File(dir, id)
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The check is case-sensitive, so the manufacturer is not repeated only when the model
        // starts with it exactly.
        return if (model.startsWith(manufacturer))
            toTitleCase(model) ?: ""
        else
            toTitleCase(manufacturer) + " " + model
    }

    fun bookExists(context: Context, id: String?, type: Int?): Boolean {
        if (id == null) {
            return false
        }
        return when (type) {
            0 -> getBookFile(context, id + ".epub").exists()
            1 -> getBookFile(context, id + ".pdf").exists()
            else -> false
        }
    }

    /**
     * Unlike bookExists, any type but 1, null included, is treated as epub. If the file is
     * missing, the books folder itself is returned, so callers must check what they got.
     */
    fun findBookFile(context: Context, id: String?, type: Int?): File {
        val baseDir = File(context.getExternalFilesDir(null), "books")
        if (type == 1) {
            val file = File(baseDir, id + ".pdf")
            if (file.exists()) {
                return file
            }
        } else {
            val file = File(baseDir, id + ".epub")
            if (file.exists()) {
                return file
            }
        }
        return baseDir
    }

    fun supportsLollipop(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    fun supportsNougat(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    fun supportsOreo(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }
}
