/*
 * Registration result callback: onSuccess carries no data, onFailed gets a KHttpFailed.
 */
package co.ixdara.kroid.services.user

import co.ixdara.kroid.extentions.KHttpFailed

interface IRegisterCallBack {
    fun onSuccess()
    fun onFailed(failed: KHttpFailed)

}
