/*
 * ToTp request callback that reports failure as a status code and message, not KHttpFailed.
 */
package co.ixdara.kroid.services.user

interface IToTpRequestCallBack {
    fun onSuccess(data: ToTpRequestResponse)

    fun onFailed(statusCode: Int, message: String)
}
