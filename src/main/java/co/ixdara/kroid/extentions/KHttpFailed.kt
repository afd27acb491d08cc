/*
 * Carries the status, category, parsed field errors and message of a failed HTTP call, and can
 * show them as a toast.
 */
package co.ixdara.kroid.extentions

import android.content.Context
import app.ui.toast

class KHttpFailed(val statusCode: Int, val errorType: ResponseErrorType, val error: ResponseError? = null, val message: String? = null) {
    fun errorAsString(): String {
        return this.error?.toSeparateRows() ?: ""
    }

    fun showAsToast(context: Context) {
        var str = this.message
        // For BadRequest, the joined field errors replace the HTTP message, even when they are
        // empty.
        if (this.errorType == ResponseErrorType.BadRequest) {
            str = errorAsString()
        }

        // A null message on a non-BadRequest error shows nothing.
        str?.let { message -> context.toast(message) }
    }
}
