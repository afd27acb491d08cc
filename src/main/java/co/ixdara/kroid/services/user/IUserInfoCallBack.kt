/*
 * Generic callback delivering user info of type T, or a KHttpFailed.
 */
package co.ixdara.kroid.services.user

import co.ixdara.kroid.extentions.KHttpFailed

interface IUserInfoCallBack<T> {
    fun onReceive(info: T)
    fun onFailed(failed: KHttpFailed)
}
