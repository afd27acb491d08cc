/*
 * Shows the signed-in user's profile: getData fetches it from the account API, caches the payload
 * in shared preferences and fills the views, switching the layout between pro and non-pro states.
 * onViewCreated runs one load and wires the menu buttons. Edit and upgrade screens are opened for
 * a result, and a RESULT_OK triggers a reload. A true PROFILE_CHANGED_KEY flag in the default
 * preferences also triggers a reload when the fragment becomes visible. The last loaded model is
 * kept so the about screen can be opened with it.
 */
package iran.tikapp.tik.ui.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import co.ixdara.kroid.extentions.run
import co.ixdara.kroid.services.user.AuthService
import co.ixdara.kroid.services.user.auth.AuthHttp
import co.ixdara.kroid.storage.KSharedPrefRaw
import co.ixdara.kroid.ui.changeFont
import co.ixdara.kroid.ui.KFragment

import iran.tikapp.tik.R
import iran.tikapp.tik.helpers.Constants
import iran.tikapp.tik.helpers.checkUpdate
import iran.tikapp.tik.helpers.errorToast
import iran.tikapp.tik.helpers.showLoadingDialog
import iran.tikapp.tik.helpers.infoToast
import iran.tikapp.tik.helpers.loadImageHolder
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.services.http.IAccountApiService
import iran.tikapp.tik.ui.activities.AboutTickActivity
import iran.tikapp.tik.ui.activities.BookmarkActivity
import iran.tikapp.tik.ui.activities.ClubActivity
import iran.tikapp.tik.ui.activities.EditProfileActivity
import iran.tikapp.tik.ui.activities.InviteActivity
import iran.tikapp.tik.ui.activities.LoginActivity
import iran.tikapp.tik.ui.activities.QRCodeLoginActivity
import iran.tikapp.tik.ui.activities.TransactionsActivity
import iran.tikapp.tik.ui.activities.UpgradeUserActivity
import iran.tikapp.tik.ui.dialogs.TDialog
import iran.tikapp.tik.ui.widgets.CircleImageView
import iran.tikapp.tik.ui.widgets.FTextView

class ProfileFragment : KFragment() {

    /**
     * Last successfully loaded profile; it stays null until the first successful response, and the
     * about button does nothing while it is null.
     */
    private var model: LoginResponseModel? = null
    /**
     * Assigned only in onViewCreated; setUserVisibleHint can run earlier, so it null-checks this
     * and skips the reload until then.
     */
    private var pref: SharedPreferences? = null
    /**
     * Request codes that let onActivityResult tell the edit and upgrade screens apart; results
     * with any other code are ignored.
     */
    private val EDIT_PROFILE_REQUEST = 123
    private val UPGRADE_PROFILE_REQUEST = 124

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Drops any existing item with the search id before inflating this fragment's own menu.
        menu?.removeItem(com.radaee.viewlib.R.id.btn_search)
        inflater?.inflate(R.menu.editprofile_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id != null) {
            // Only the edit button is handled; the superclass result is returned even when it was.
            if (id == R.id.btn_edit) {
                startActivityForResult(Intent(requireActivity(), EditProfileActivity::class.java), EDIT_PROFILE_REQUEST)
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Clearing the flag before calling getData means each change causes one reload; while pref
        // is still null the flag is left untouched.
        if (isVisibleToUser && pref != null && pref!!.getBoolean(Constants.PROFILE_CHANGED_KEY, false)) {
            pref?.edit()?.putBoolean(Constants.PROFILE_CHANGED_KEY, false)?.apply()
            getData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both screens reload only on RESULT_OK; a cancelled return keeps the data already shown.
        if (requestCode == EDIT_PROFILE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                getData()
            }
        } else if (requestCode == UPGRADE_PROFILE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                getData()
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun getData() {

        // The dialog is dismissed in both the response and the error callbacks, but only while the
        // host activity exists and is not finishing.
        val loading = requireActivity().showLoadingDialog()

        val service = AuthHttp.instance(requireActivity()).create(IAccountApiService::class.java)

        // The first lambda handles a response and branches on isSuccess; the second shows the same
        // connection error as a failed response.
        service.profile().run({ result ->

            if (result.isSuccess) {
                // If the fragment is detached by the time the response arrives, caching and all
                // view updates are skipped.
                val activity = activity ?: return@run
                // Stores the payload under PEOFILE_PREFS_KEY, then calls apply() on the
                // KSharedPrefRaw instance returned by the scope block.
                KSharedPrefRaw(activity).apply {
                    put(Constants.PEOFILE_PREFS_KEY, result.data)
                }.apply()



                // A null isPro counts as non-pro, because the comparison with true is false.
                if (result.data?.isPro == true) {//if user is pro

                    // Reassigning the mutated params makes the card request a new layout; changing
                    // the width field alone would not.
                    requireView().findViewById<CardView>(R.id.profile_top_cardView).layoutParams.apply {
                        width = LinearLayout.LayoutParams.MATCH_PARENT
                        requireView().findViewById<CardView>(R.id.profile_top_cardView).layoutParams = this
                    }
                    requireView().findViewById<FTextView>(R.id.profile_upgrade).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.profile_proContainer).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.profile_proExp).text = result.data?.proExpired


                } else {//if user is not pro

                    // Undoes the pro layout: the width goes back to 0, the upgrade button is shown
                    // and the pro container is hidden.
                    requireView().findViewById<CardView>(R.id.profile_top_cardView).layoutParams.apply {
                        width = 0
                        requireView().findViewById<CardView>(R.id.profile_top_cardView).layoutParams = this
                    }
                    requireView().findViewById<FTextView>(R.id.profile_upgrade).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.profile_proContainer).visibility = View.GONE
                }


                // Null fields fall back to empty text or zero; for example, a missing totalScores
                // shows "0".
                requireView().findViewById<TextView>(R.id.profile_phoneTv).text = result.data?.phoneNumber ?: ""
                requireView().findViewById<TextView>(R.id.tv_username).text = result.data?.username ?: ""
                requireView().findViewById<FTextView>(R.id.profile_score).text = (result.data?.totalScores
                        ?: 0).toString()
                requireView().findViewById<FTextView>(R.id.profile_rating).text = (result.data?.rate
                        ?: 0).toString()
                // Passes R.drawable.user as the holder image for the avatar loaded from
                // imageAddress.
                loadImageHolder(requireView().findViewById(R.id.iv_avatar), result.data?.imageAddress, R.drawable.user)
                // A null or empty fullName shows a fixed placeholder label instead of a blank.
                if (result.data?.fullName.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.profile_nameTv).text = "ناشناس"
                } else {
                    requireView().findViewById<TextView>(R.id.profile_nameTv).text = result.data?.fullName
                            ?: ""
                }
                // Saved only after a successful response, so a failed reload keeps the previous
                // model.
                model = result.data


            } else {
                activity?.errorToast("خطا در ارتباط با سرور")
            }

            if (activity != null && !activity!!.isFinishing) {
                loading?.dismiss()
            }

        }, {
            if (activity != null && !activity!!.isFinishing) {
                loading?.dismiss()
            }

            activity?.errorToast("خطا در ارتباط با سرور")
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the first load so that later visibility changes can read the reload flag.
        pref = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        getData()

        requireView().findViewById<CircleImageView>(R.id.iv_avatar).setOnClickListener {

            startActivityForResult(Intent(requireActivity(), EditProfileActivity::class.java), EDIT_PROFILE_REQUEST)

        }
        // Reuses the avatar's click handler, so both views open EditProfileActivity with the same
        // request code.
        requireView().findViewById<AppCompatImageView>(R.id.profile_editIv).setOnClickListener {
            requireView().findViewById<CircleImageView>(R.id.iv_avatar).performClick()
        }

        requireView().findViewById<FTextView>(R.id.profile_upgrade).setOnClickListener {

            startActivityForResult(Intent(requireActivity(), UpgradeUserActivity::class.java), UPGRADE_PROFILE_REQUEST)
        }
        requireView().findViewById<LinearLayout>(R.id.btn_logout).setOnClickListener {
            val alertDialog = TDialog.Builder(requireActivity())
                    .setIcon(R.drawable.ic_logout)
                    .setMessage("آیا برای خروج مطمئنید!؟")
                    .setTitle("توجه")
                    .addButton(0, "بله")
                    .addButton(1, "خیر")
                    .show()

            // Button 0 is the first one added, the confirm choice; any other button just leaves
            // the dialog's default behaviour. Logout clears the AuthHttp cache, logs out, opens
            // the login screen and finishes the host activity.
            alertDialog?.setOnButtonClick { button, _ ->
                if (button == 0) {
                    AuthHttp.clearCache()
                    AuthService(requireActivity()).logOut()
                    requireActivity().infoToast("خارج شدید")
                    startActivity(Intent(context, LoginActivity::class.java))
                    requireActivity().finish()

                }
            }


        }

        requireView().findViewById<LinearLayout>(R.id.btn_boughtBooks).setOnClickListener {
            val intent = Intent(context, BookmarkActivity::class.java)
            // The same BookmarkActivity serves orders and bookmarks, chosen by the "_mode" extra.
            intent.putExtra("_mode", "_mode_orders")
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.btn_bookmark).setOnClickListener {
            val intent = Intent(context, BookmarkActivity::class.java)
            intent.putExtra("_mode", "_mode_bookmark")
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.btn_qr_login).setOnClickListener {
            startActivity(Intent(requireActivity(),QRCodeLoginActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.btn_club).setOnClickListener {
            startActivity(Intent(context, ClubActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.btn_invite).setOnClickListener {
            startActivity(Intent(requireActivity(), InviteActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.btn_updateapp).setOnClickListener {
            requireActivity().checkUpdate()
        }
        requireView().findViewById<LinearLayout>(R.id.btn_about).setOnClickListener {

            val act = activity
            // Local copies let the null checks smart-cast; before a profile loads, the tap is
            // ignored.
            val model = model
            if (act != null && model != null) {
                AboutTickActivity.start(act, model)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.btn_transactions).setOnClickListener {
            val intent = Intent(requireActivity(), TransactionsActivity::class.java)
            startActivity(intent)
        }

        // Applied after all listeners are set, to the whole view tree under root_view.
        requireView().findViewById<ConstraintLayout>(R.id.root_view).changeFont()
    }
}
