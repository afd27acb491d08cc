/*
 * Avatar change callback delivering a FileViewModel on success or a KHttpFailed on failure.
 */
package co.ixdara.kroid.services.user

import co.ixdara.kroid.entities.FileViewModel
import co.ixdara.kroid.extentions.KHttpFailed

interface IProfileChangeAvatar {
    fun onSuccess(image: FileViewModel)
    fun onFailed(failed: KHttpFailed)
}
