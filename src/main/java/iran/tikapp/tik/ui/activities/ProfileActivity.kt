/*
 * Displays a profile through the BaseActivity2 hooks. Gson parses the response, and bindItem fills
 * the title, a one-line description, like and post counts, the avatar and the posts list. bindItem
 * also wires the like button to the inherited requestLike, which toggles the current isLiked
 * state. onLikeChanged then refreshes the button icon and, when there is no error, shows a toast
 * and moves the displayed like count by one.
 */
package iran.tikapp.tik.ui.activities

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.ui.changeFont
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.models.itemModels.ItemResponse
import iran.tikapp.tik.models.itemModels.items.ProfileItem
import iran.tikapp.tik.ui.adapters.ProfilePostAdapter
import iran.tikapp.tik.ui.widgets.CircleImageView
import iran.tikapp.tik.util.loadImageHolder
import iran.tikapp.tik.util.successToast
import iran.tikapp.tik.util.warnToast

class ProfileActivity : BaseActivity2<ProfileItem>() {

    private val postAdapter: ProfilePostAdapter = ProfilePostAdapter()

    /**
     * The subclass keeps the generic ItemResponse<ProfileItem> type available at runtime, so Gson
     * can build ProfileItem objects.
     */
    private class ProfileResponseType : TypeToken<ItemResponse<ProfileItem>>()

    override fun parseResponse(json: String): ItemResponse<ProfileItem> = Gson().fromJson(json, ProfileResponseType().type)

    override fun bindItem(item: ProfileItem) {
        findViewById<TextView>(ViewIds.tv_title).text = item.title
        // Newlines become spaces so the description reads as a single run of text; a null
        // description leaves the view with null text.
        findViewById<TextView>(ViewIds.tv_description).text = item.description?.replace("\n", " ")
        findViewById<TextView>(ViewIds.tv_like_count).text = item.likesCount.toString()
        findViewById<TextView>(ViewIds.tv_post_count).text = item.postCount.toString()
        findViewById<CircleImageView>(ViewIds.iv_avatar).loadImageHolder(item.avatar)
        postAdapter.setItems(item.posts.toTypedArray())

        findViewById<FloatingActionButton>(ViewIds.btn_like).setOnClickListener {
            // Requests the opposite of the current liked state.
            requestLike(!isLiked(), false)
        }
    }

    /**
     * The icon is refreshed before the error check, so it is redrawn even when the request failed.
     */
    override fun onLikeChanged(like: Boolean, error: Boolean) {
        super.onLikeChanged(like, error)
        findViewById<FloatingActionButton>(ViewIds.btn_like).setImageDrawable(getLikeDrawable())
        if (error) return
        // The new count is derived from the displayed text. For example, "12" becomes 13 on like
        // and 11 on unlike. If the text is not an integer, toInt throws, the catch swallows it,
        // and the count stays as shown, although the toast has already appeared.
        try {
            if (like) {
                successToast(this, "پسندیدم")
                findViewById<TextView>(ViewIds.tv_like_count).text = (findViewById<TextView>(ViewIds.tv_like_count).text.toString().toInt() + 1).toString()
            } else {
                warnToast(this, "از حالت پسندیده خارج شد")
                findViewById<TextView>(ViewIds.tv_like_count).text = (findViewById<TextView>(ViewIds.tv_like_count).text.toString().toInt() - 1).toString()
            }
        } catch (ex: Exception) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        setSupportActionBar(findViewById(ViewIds.toolbar))
        // The adapter is attached once here; bindItem only replaces its items.
        findViewById<RecyclerView>(ViewIds.rv_posts).adapter = postAdapter
        findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.root_view).changeFont()
    }

}
