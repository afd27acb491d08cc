/*
 * Shows the signed-in user's profile and links to the other account screens. refreshProfile
 * fetches the profile through AccountService, saves it as JSON under the account preference key,
 * and then fills the profile views if the fragment still has a view. Every view lookup goes
 * through findCachedView, whose cache is emptied in onDestroyView. A refresh runs when the view is
 * created, when the fragment becomes visible with the profile-changed flag set, and when the edit
 * or upgrade screen returns RESULT_OK. userModel keeps the last fetched profile for the about
 * button.
 */
package iran.tikapp.tik.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import app.prefs.SharedPreferencesHelper
import app.session.SessionManager
import app.ui.BaseFragment
import app.ui.changeFont
import app.network.RequestExecutor
import app.config.auth.NetworkClient

import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.dialog.MessageDialog
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.ui.activities.AboutTickActivity
import iran.tikapp.tik.ui.activities.BookmarkActivity
import iran.tikapp.tik.ui.activities.ClubActivity
import iran.tikapp.tik.ui.activities.EditProfileActivity
import iran.tikapp.tik.ui.activities.InviteActivity
import iran.tikapp.tik.ui.activities.LoginActivity
import iran.tikapp.tik.ui.activities.QRCodeLoginActivity
import iran.tikapp.tik.ui.activities.TransactionsActivity
import iran.tikapp.tik.ui.activities.UpgradeUserActivity
import iran.tikapp.tik.ui.widgets.CircleImageView
import iran.tikapp.tik.ui.widgets.FTextView
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.checkUpdate
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.infoToast
import iran.tikapp.tik.util.loadImageHolder
import iran.tikapp.tik.util.showLoadingDialog

import com.google.gson.Gson

import java.util.HashMap

class ProfileFragment : BaseFragment() {
    /**
     * Stays null until the first successful fetch, so the about button does nothing before then.
     */
    private var userModel: LoginResponseModel? = null
    /**
     * Both request codes must differ so onActivityResult can tell which screen returned.
     */
    private val editProfileRequestCode = 123
    private val upgradeRequestCode = 124
    /**
     * Maps a view id to the view found for it, and is created on first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Assigned in onViewCreated; before that, setUserVisibleHint reads null, the comparison with
     * true fails, and no refresh happens.
     */
    private var preferences: SharedPreferences? = null

    @SuppressLint("SetTextI18n")
    private fun refreshProfile() {
        val loading = requireActivity().showLoadingDialog()
        val call = NetworkClient.getRetrofit(requireActivity(), null).create(AccountService::class.java).getProfile()
        RequestExecutor.execute(call, {
            if (it.isSuccess) {
                // If the fragment is detached, the callback returns here before saving anything.
                val prefHelper = SharedPreferencesHelper(activity ?: return@execute)
                prefHelper.getEditor()
                    .putString(PrefKeys.instance.accountKey, Gson().toJson(it.data))
                prefHelper.applyChanges()

                // The data arrived after the view was destroyed, so only userModel is kept and the
                // view updates are skipped.
                if (view == null) {
                    userModel = it.data
                    if (activity?.isFinishing == false) loading?.dismiss()
                    return@execute
                }

                // Both branches set the card width because the same view persists across
                // refreshes; without the reset to 0, a user who lost pro status would keep the
                // full-width card.
                if (it.data?.isPro == true) {
                    val layoutParams = (findCachedView(ViewIds.profile_top_cardView) as CardView).layoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    (findCachedView(ViewIds.profile_top_cardView) as CardView).layoutParams = layoutParams

                    (findCachedView(ViewIds.profile_upgrade) as FTextView).visibility = View.GONE
                    (findCachedView(ViewIds.profile_proContainer) as RelativeLayout).visibility =
                        View.VISIBLE
                    (findCachedView(ViewIds.profile_proExp) as TextView).text =
                        it.data!!.proExpired
                } else {

                    // Going non-pro restores width 0, shows the upgrade button and hides the
                    // expiry container.
                    val layoutParams = (findCachedView(ViewIds.profile_top_cardView) as CardView).layoutParams
                    layoutParams.width = 0
                    (findCachedView(ViewIds.profile_top_cardView) as CardView).layoutParams = layoutParams

                    (findCachedView(ViewIds.profile_upgrade) as FTextView).visibility = View.VISIBLE
                    (findCachedView(ViewIds.profile_proContainer) as RelativeLayout).visibility = View.GONE
                }

                (findCachedView(ViewIds.profile_phoneTv) as TextView).text =
                    it.data?.phoneNumber ?: ""

                (findCachedView(ViewIds.tv_username) as TextView).text =
                    it.data?.username ?: ""
                (findCachedView(ViewIds.profile_score) as FTextView).text =
                    (it.data?.totalScores ?: 0).toString()
                (findCachedView(ViewIds.profile_rating) as FTextView).text =
                    (it.data?.rate ?: 0).toString()

                (findCachedView(ViewIds.iv_avatar) as CircleImageView)
                    .loadImageHolder(it.data?.imageAddress, R.drawable.user)

                // A null or empty full name shows the fixed placeholder text instead.
                val fullName = it.data?.fullName
                (findCachedView(ViewIds.profile_nameTv) as TextView).text =
                    if (fullName.isNullOrEmpty()) "ناشناس" else {
                        it.data?.fullName ?: ""
                    }

                // userModel changes only on a successful response; a server error leaves the
                // previous profile in place.
                userModel = it.data
            } else activity?.errorToast("خطا در ارتباط با سرور")

            // The dialog is dismissed only if the activity is present and not finishing; when
            // activity is null, the comparison with false fails and dismiss is skipped.
            if (activity?.isFinishing == false) loading?.dismiss()
        }, {
            // This is the failure callback of RequestExecutor; it hides the dialog under the same
            // guard and shows the same error toast as an unsuccessful response.
            if (activity?.isFinishing == false) loading?.dismiss()
            activity?.errorToast("خطا در ارتباط با سرور")
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.btn_edit -> {
                // The edit menu item opens the same edit screen as the avatar, and its result
                // triggers a refresh through onActivityResult.
                startActivityForResult(
                    Intent(requireActivity(), EditProfileActivity::class.java),
                    editProfileRequestCode
                )
            }
        }
        // The item is not reported as handled here; the method returns whatever the base
        // implementation returns.
        return super.onOptionsItemSelected(item);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        // This is needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
        // The fetch is asynchronous, so the listeners below are attached before the profile views
        // are filled.
        refreshProfile()

        (findCachedView(ViewIds.iv_avatar) as CircleImageView).setOnClickListener {
            // The edit icon below forwards its click here via performClick, so both controls open
            // the same edit flow with the same request code.
            startActivityForResult(
                Intent(requireActivity(), EditProfileActivity::class.java),
                editProfileRequestCode
            )
        }

        (findCachedView(ViewIds.profile_editIv) as AppCompatImageView)
            .setOnClickListener {
                (findCachedView(ViewIds.iv_avatar) as CircleImageView)
                    .performClick()
            }

        (findCachedView(ViewIds.profile_upgrade) as FTextView).setOnClickListener {
            startActivityForResult(
                Intent(requireActivity(), UpgradeUserActivity::class.java), upgradeRequestCode
            )
        }

        (findCachedView(ViewIds.btn_logout) as LinearLayout).setOnClickListener {
            // Button id 0 confirms the logout and id 1 declines; only id 0 is acted on in the
            // click handler.
            val builder = MessageDialog.MessageDialogBuilder(requireActivity())
            builder.setIcon(R.drawable.ic_logout)
            builder.setMessage("آیا برای خروج مطمئنید!؟")
            builder.setTitle("توجه")
            builder.addButton(0, "بله")
            builder.addButton(1, "خیر")
            builder.show()?.setOnButtonClick { which, _ ->
                if (which == 0) {
                    // The network cache and stored auth are cleared before the login screen
                    // starts, and the host activity is finished so back navigation does not return
                    // to the profile.
                    NetworkClient.clearCache()
                    SessionManager(requireActivity()).clearLoginAuth()
                    requireActivity().infoToast("خارج شدید")
                    startActivity(Intent(context, LoginActivity::class.java))
                    requireActivity().finish()
                }
            }
        }

        (findCachedView(ViewIds.btn_boughtBooks) as LinearLayout).setOnClickListener {
            val intent = Intent(context, BookmarkActivity::class.java)
            // Both list buttons open BookmarkActivity, and the _mode extra selects which list it
            // shows.
            intent.putExtra("_mode", "_mode_orders")
            startActivity(intent)
        }

        (findCachedView(ViewIds.btn_bookmark) as LinearLayout).setOnClickListener {
            val intent = Intent(context, BookmarkActivity::class.java)
            intent.putExtra("_mode", "_mode_bookmark")
            startActivity(intent)
        }

        (findCachedView(ViewIds.btn_qr_login) as LinearLayout).setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    QRCodeLoginActivity::class.java
                )
            )
        }

        (findCachedView(ViewIds.btn_club) as LinearLayout).setOnClickListener {
            startActivity(
                Intent(
                    context,
                    ClubActivity::class.java
                )
            )
        }

        (findCachedView(ViewIds.btn_invite) as LinearLayout).setOnClickListener {
            startActivity(Intent(requireActivity(), InviteActivity::class.java))
        }

        (findCachedView(ViewIds.btn_updateapp) as LinearLayout).setOnClickListener {
            requireActivity().checkUpdate()
        }

        (findCachedView(ViewIds.btn_about) as LinearLayout).setOnClickListener {
            // Navigation happens only once a profile has loaded, because the about screen is
            // started with userModel.
            if (activity != null && userModel != null) {
                AboutTickActivity.start(activity!!, userModel!!)
            }
        }

        (findCachedView(ViewIds.btn_transactions) as LinearLayout).setOnClickListener {
            val intent = Intent(requireActivity(), TransactionsActivity::class.java)
            startActivity(intent)
        }

        val root = findCachedView(ViewIds.root_view) as ConstraintLayout
        // Applies the app font to the whole layout once all listeners are attached.
        root.changeFont()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The flag is cleared before refreshing, so one change causes one refresh even if
            // visibility toggles again.
            if (preferences?.getBoolean(PrefKeys.instance.profileChangedKey, false) == true) {
                preferences?.edit()?.putBoolean(PrefKeys.instance.profileChangedKey, false)?.apply()
                refreshProfile()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops the host's search item before inflating the edit menu into the same Menu.
        menu.removeItem(R.id.btn_search);
        inflater.inflate(R.menu.editprofile_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    // Looks up a view of the fragment's layout once and remembers it until the view is destroyed
    private fun findCachedView(id: Int): View? {
        // The map is created lazily, so it survives clearViewCache and is reused for a recreated
        // view.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry, from an id not present in the layout, is looked up again on every call
        // rather than cached as a miss.
        var cached = viewCache!![id]
        if (cached == null) {
            // Without a view, nothing is found or cached, and callers casting the result with as
            // will throw.
            val root = getView() ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }

    private fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied so a recreated view is never served views from the destroyed
        // layout.
        clearViewCache()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed edit or upgrade leaves the shown profile unchanged; any other
        // request code is ignored.
        if ((requestCode == editProfileRequestCode && resultCode == Activity.RESULT_OK) || (requestCode == upgradeRequestCode && resultCode == Activity.RESULT_OK)) {
            refreshProfile()
        }
    }
}
