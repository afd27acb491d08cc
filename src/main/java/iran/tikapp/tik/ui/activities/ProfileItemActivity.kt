/*
 * Shows one profile post. parseResponse turns the raw response into the post using a Gson type
 * token. bindItem then writes the profile title, photo, post title, time, description and like
 * count into the layout. onCreate sets only the layout and the toolbar.
 */
package iran.tikapp.tik.ui.activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ui.changeFont
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.R
import iran.tikapp.tik.models.itemModels.ItemResponse
import iran.tikapp.tik.models.itemModels.items.ProfileDetailItem
import iran.tikapp.tik.util.loadImageHolder

/**
 * One post of a content profile (ItemType.ProfileItem), opened from a post tile of ProfileActivity.
 * Written for this build: the screen BaseActivity2.createIntent names was in no file.
 */
class ProfileItemActivity : BaseActivity2<ProfileDetailItem>() {

    /**
     * The subclass keeps the generic type at run time, so Gson can build the nested ItemResponse.
     */
    private class PostResponseType : TypeToken<ItemResponse<ProfileDetailItem>>()

    override fun parseResponse(response: String): ItemResponse<ProfileDetailItem> = Gson().fromJson(response, PostResponseType().type)

    /**
     * The font is applied after the texts are set, so the new text views get it too.
     */
    override fun bindItem(model: ProfileDetailItem) {
        supportActionBar?.title = model.profile.title
        findViewById<ImageView>(R.id.iv_main).loadImageHolder(model.photo, R.drawable.tik_placeholder)
        findViewById<TextView>(R.id.tv_title).text = model.title
        findViewById<TextView>(R.id.tv_time).text = model.time
        findViewById<TextView>(R.id.tv_description).text = model.description
        findViewById<TextView>(R.id.tv_like_count).text = model.likesCount.toString()
        findViewById<LinearLayout>(R.id.root_view).changeFont()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_item)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The title stays blank until bindItem puts the profile's title there.
        supportActionBar?.title = ""
    }
}
