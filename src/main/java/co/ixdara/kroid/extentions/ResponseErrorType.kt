/*
 * Categories that Call.run assigns from an HTTP status: 400, 401 or 403, 500, and everything else,
 * including transport failures.
 */
package co.ixdara.kroid.extentions

enum class ResponseErrorType {
    BadRequest,
    UnAuthorize,
    ServerError,
    Unknown
}
