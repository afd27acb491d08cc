/*
 * Lets the user edit their profile name, username and avatar, then saves the changes to the
 * server. On start it fetches the current profile to fill the fields. Tapping the avatar checks
 * storage permission and then opens an image picker. The picked image goes to a square crop, and
 * the crop's output is decoded, shown and held as Base64 in avatarBase64. Save sends that Base64
 * with the name and username. On status 0 it stores the returned token and account in preferences
 * and finishes with RESULT_OK.
 */
package iran.tikapp.tik.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.shared.core.model.UserAccount
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import app.network.RequestExecutor
import app.ui.changeFont
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.FileUtils
import iran.tikapp.tik.R
import iran.tikapp.tik.models.accountModels.UpdateUserRequest
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.intoSimpleTarget
import iran.tikapp.tik.util.loadImageHolder
import iran.tikapp.tik.util.showLoadingDialog
import iran.tikapp.tik.util.successToast
import iran.tikapp.tik.util.toBase64
import iran.tikapp.tik.util.warnToast
import kotlinx.android.synthetic.main.activity_edit_profile.*
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

class EditProfileActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Base64 of the last cropped avatar. It stays null until a crop completes, so a save without a
     * new pick sends no photo.
     */
    private var avatarBase64: String? = null

    /**
     * The three request codes tell apart picker results, crop results and permission results,
     * which all arrive through shared callbacks.
     */
    private val pickImageRequestCode = 1
    private val cropRequestCode = 2
    private val storagePermissionRequestCode = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        supportActionBar?.title = ""

        RequestExecutor.execute(NetworkClient.getRetrofit(this, null)
                .create(AccountService::class.java).getProfile(),
                success@{
                    // The profile response can arrive after the user has left, so views are not
                    // touched once the activity is finishing.
                    if (isFinishing) return@success

                    if (it.isSuccess) {
                        it.data?.apply {
                            // Empty server values leave the field untouched rather than
                            // overwriting it with a blank.
                            if (!fullName.isNullOrEmpty()) {
                                editProfile_nameEt.setText(fullName)
                            }
                            if (!username.isNullOrEmpty()) {
                                editProfile_usernameEt.setText(username)
                            }
                            iv_avatar.loadImageHolder(imageAddress, R.drawable.user)
                        }
                    } else {
                        errorToast("خطا در سرور")
                    }
                },
                error@{
                    errorToast("خطا در ارتباط با سرور")
                })

        editProfile_changeAvatarIv.setOnClickListener {
            // The permission request goes through ActivityCompat, but its result is forwarded to
            // EasyPermissions in onRequestPermissionsResult. That forwarding is what leads to
            // onPermissionsGranted or onPermissionsDenied.
            if (ContextCompat.checkSelfPermission(applicationContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), storagePermissionRequestCode)
            } else {
                launchImagePicker()
            }
        }

        editProfile_save.setOnClickListener {
            val fullName = editProfile_nameEt.text.toString()
            val username = editProfile_usernameEt.text.toString()

            // Both fields must be non-empty; either one blank only shows a warning and sends
            // nothing.
            if (fullName.isNotEmpty() && username.isNotEmpty()) {
                val updateUserRequest = UpdateUserRequest(username, fullName)

                if (!avatarBase64.isNullOrEmpty()) {
                    // The photo is sent as a JPEG data URI built from the Base64 kept after
                    // cropping.
                    updateUserRequest.photo = "data:image/jpeg;base64,$avatarBase64"
                }

                val loadingDialog = showLoadingDialog()
                RequestExecutor.execute(NetworkClient.getRetrofit(this, null)
                        .create(AccountService::class.java)
                        .updateUser(updateUserRequest),
                        success@{
                            // Only status 0 counts as success. Codes 1 to 6 each show their own
                            // error toast, and any other code shows the generic server error.
                            when (it.status) {
                                0 -> {
                                    successToast("اطلاعات شما با موفقیت به روز شد")

                                    val prefs = SharedPreferencesHelper(this@EditProfileActivity)

                                    // The returned token is stored with a lowercase "bearer "
                                    // prefix removed. The replace is case-sensitive, so "Bearer
                                    // abc" would stay as it is.
                                    val userAccount = UserAccount(it.data!!.token
                                            .replace("bearer ", ""), -1, "", "")

                                    prefs.put(PrefKeys.instance.loginAuthKey, userAccount)
                                    prefs.put(PrefKeys.instance.accountKey, it.data)
                                    // Both preference writes are staged first, and applyChanges
                                    // then commits them together before the activity finishes.
                                    prefs.applyChanges()

                                    // RESULT_OK tells the calling screen that the profile changed.
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                                1 -> errorToast("نام کاربری قبلا استفاده شده است")
                                2 -> errorToast("ایمیل معتبر نیست")
                                3 -> errorToast("ایمیل قبلا استفاده شده است")
                                4 -> errorToast("مقادیر نامعتبر است")
                                5 -> errorToast("نام کاربری معتبر نیست")
                                6 -> errorToast("تصویر پروفایل بیش از حد بزرگ است")
                                else -> errorToast("خطا در سرور")
                            }
                        },
                        error@{
                            errorToast("خطا در ارتباط با سرور")
                        }, complete@{ _, _ ->
                    loadingDialog?.dismiss()
                })
            } else {
                warnToast("لطفا اطلاعات را وارد کنید")
            }
        }

        changeFont(root_view)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        launchImagePicker()
    }

    /**
     * A denial only shows an error, and the picker is not opened.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) =
            errorToast("مجوز خواندن اطلاعات از حافظه صادر نشد")

    private fun launchImagePicker() {
        val galleryIntent = Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        }
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"),
                pickImageRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches run in the same callback, but each checks its own request code, so at most
        // one acts on any result.
        if (pickImageRequestCode == requestCode &&
                resultCode == Activity.RESULT_OK && data != null) {
            val selectedImageUri = data.data ?: return

            // The crop output always goes to one fixed file in the external cache. Any earlier
            // file is deleted first so that the path holds only this pick's result.
            val file = File(externalCacheDir, "profile_image.jpg")
            if (file.exists()) {
                file.delete()
            }
            // The result is capped at 500x500, and a 5:5 ratio forces a square. A 1200x800 pick
            // therefore comes out as at most 500x500.
            UCrop.of(selectedImageUri, Uri.fromFile(file))
                    .withMaxResultSize(500, 500)
                    .withAspectRatio(5F, 5F)
                    .start(this, cropRequestCode)
        }

        if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            val resultUri = UCrop.getOutput(data)

            // The crop output Uri is turned into a file path so that Glide loads the file
            // directly.
            val realFile = File(FileUtils.getPath(this, Uri.parse("$resultUri")))

            val loadTarget = Glide.with(this)
                    .asBitmap()
                    .load(realFile)
                    .apply(RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))

            loadTarget.intoSimpleTarget {
                // The decoded bitmap becomes the pending upload and the preview at once, so what
                // is shown matches what Save will send.
                avatarBase64 = it.toBase64()
                iv_avatar.setImageBitmap(it)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
