/*
 * Login result callback: onSuccess gets a TokenResponse, onFailed gets a KHttpFailed.
 */
package co.ixdara.kroid.services.user

import co.ixdara.kroid.entities.TokenResponse
import co.ixdara.kroid.extentions.KHttpFailed

interface ILoginCallBack {
    fun onSuccess(tokenResponse: TokenResponse)
    fun onFailed(failed: KHttpFailed)
}
