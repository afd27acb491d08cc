package iran.tikapp.tik.ui.activities

import com.google.gson.Gson

import app.config.auth.NetworkClient
import app.network.RequestExecutor
import app.prefs.SharedPreferencesHelper

import iran.tikapp.tik.models.commentsModel.CommentVm
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.util.PrefKeys

/**
 * Base of the detail screens that sell an item to the signed-in user (BookDetailsActivity). Loading,
 * like, bookmark and comments are BaseActivity2's; this adds the comment switch and the account
 * refresh after a purchase or an upgrade.
 */
abstract class BaseDetailsActivity<TModel> : BaseActivity2<TModel>() {

    /**
     * With false the item's comments are not shown, whatever commentType says.
     */
    open fun isCommentEnabled(): Boolean = true

    override fun showComments(comments: Array<CommentVm>?) {
        if (isCommentEnabled()) super.showComments(comments)
    }

    /**
     * Fetches the account again and stores it as JSON under PrefKeys accountKey, where the screens
     * read the pro flag from. A failed request leaves the stored account as it was.
     */
    fun refreshUserInfo() {
        val call = NetworkClient.getRetrofit(this, null).create(AccountService::class.java).getProfile()
        RequestExecutor.execute(call, {
            if (it.isSuccess) {
                val prefHelper = SharedPreferencesHelper(this)
                prefHelper.getEditor()
                    .putString(PrefKeys.instance.accountKey, Gson().toJson(it.data))
                prefHelper.applyChanges()
            }
        })
    }

    /**
     * Called after the account changed (an upgrade to pro): the item is loaded again, so the
     * screen is bound for the new account.
     */
    open fun onProfileChanged() {
        loadItem()
    }
}
