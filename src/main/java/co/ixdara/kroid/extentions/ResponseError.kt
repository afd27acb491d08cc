/*
 * Holds arrays of error messages keyed by field, as parsed from a 400 body, and joins them into
 * one text.
 */
package co.ixdara.kroid.extentions

class ResponseError : HashMap<Any, Array<String>>() {
    fun toSeparateRows(): String {
        if (this.size == 0) return ""

        var str = ""
        this.forEach {
            var innerStr = ""
            it.value.forEach { v -> innerStr += v + "\n" }
            str += innerStr + "\n"
        }

        // Example: {a:[x,y], b:[z]} builds "x\ny\n\nz\n\n", and the two removals leave
        // "x\ny\n\nz".
        str = str.removeSuffix("\n")
        str = str.removeSuffix("\n")

        return str
    }
}
