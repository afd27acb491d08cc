/*
 * Generic callback for a user info update, receiving T or a KHttpFailed.
 */
package co.ixdara.kroid.services.user

import co.ixdara.kroid.extentions.KHttpFailed

interface IUserInfoUpdateCallBack<T> {
    fun onReceive(info: T)
    fun onFailed(failed: KHttpFailed)
}
