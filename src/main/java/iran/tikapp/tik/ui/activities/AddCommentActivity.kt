/*
 * Screen where the user rates an item and writes a comment about it. Callers build the intent with
 * createIntent, which stores the item id and the ItemType value as extras. onCreate turns these
 * back into fields, rejecting a missing id or unknown type before any layout is set. The send menu
 * item checks the rating, posts the comment through ItemService, shows a toast for each outcome
 * and closes the screen only on success.
 */
package iran.tikapp.tik.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.config.auth.NetworkClient
import app.network.RequestExecutor
import app.ui.changeFont
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.models.BaseResponse
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.commentsModel.CommentInsertModel
import iran.tikapp.tik.services.api.ItemService
import iran.tikapp.tik.util.FileUtils2
import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.successToast
import iran.tikapp.tik.util.warnToast

class AddCommentActivity : BaseActivity() {

    /**
     * An empty id after onCreate reads the extra means nothing to comment on, and the screen
     * finishes.
     */
    private var itemId: String = ""
    /**
     * Assigned in onCreate before any menu action can run; reading it earlier would throw.
     */
    private lateinit var itemType: ItemType

    public override fun isToolbarTinted(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        itemId = intent.getStringExtra("id")
        // The -1 default is returned when the "type" extra is absent.
        val id = intent.getIntExtra("type", -1)

        var type: ItemType? = null
        // Linear search over ItemType by its int value. For example, a value written by
        // createIntent for some type resolves back to that same type.
        for (itemType: ItemType in ItemType.values()) {
            if (itemType.value == id) {
                type = itemType
                break
            }
        }
        // An unmatched value throws before setContentView, so the activity never runs without a
        // type.
        if (type == null)
            throw NullPointerException()

        itemType = type

        // This runs after type resolution, so a bad type throws even when the id is also empty.
        if (itemId.isEmpty()) {
            finish()
            return
        }

        setContentView(R.layout.activity_add_comment)

        setSupportActionBar(findViewById(ViewIds.toolbar1))
        supportActionBar?.title = "نظرات"

        if (FileUtils2.supportsLollipop()) {
            //fix margin
            val params = findViewById<Toolbar>(ViewIds.toolbar1).layoutParams as RelativeLayout.LayoutParams
            // Only the top margin is changed, to 24dp in pixels; the other margins are copied from
            // the existing params.
            params.setMargins(params.leftMargin, dpToPx(24, this), params.rightMargin, params.bottomMargin)
            findViewById<Toolbar>(ViewIds.toolbar1).layoutParams = params
        }

        val root = findViewById<CoordinatorLayout>(ViewIds.root_view)
        // Fonts are changed on the whole root only after the layout is inflated.
        changeFont(root)
    }

    //region Menu
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.register_comment_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    public override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.btn_send_comment -> {
                val commentText = findViewById<AppCompatEditText>(ViewIds.et_comment_text).text.toString()
                // The float rating is truncated: 4.5 becomes 4, and 0.5 becomes 0, which the range
                // check rejects.
                val rate = findViewById<AppCompatRatingBar>(ViewIds.ratingBar_comment).rating
                    .toInt()

                if (rate > 5 || rate < 1) {
                    warnToast(this, "امتیاز باید بین 1 تا 5 باشد")
                    // Returning false here means no request is sent.
                    return false
                }

                val client = NetworkClient.getRetrofit(this, null)
                val service = client.create(ItemService::class.java)

                // The first callback checks isSuccess, then status 1 for an existing comment, then
                // any other server error; the second callback handles a failed request.
                RequestExecutor.execute(
                        service.insertComment(itemType, itemId, CommentInsertModel(rate, commentText)),
                        { o: BaseResponse ->
                            run {
                                if (o.isSuccess) {
                                    successToast(this, "نظر شما ثبت شد")
                                    finish()
                                } else if (o.status == 1) {
                                    warnToast(this, "شما قبلا نظر ثبت کرده اید")
                                } else {
                                    errorToast(this, "خطا در سرور")
                                }
                            }
                        },
                        { _ ->
                            errorToast(this, "خطا در ارتباط با سرور")
                        })
            }
        }
        // Reached for every item, including right after a send is queued, before the server has
        // answered.
        return super.onOptionsItemSelected(item)
    }

    companion object AddCommentLauncher {
        /**
         * The keys "id" and "type" must match those read in onCreate, and the type is stored as
         * its int value.
         */
        fun createIntent(context: Context, id: String, itemType: ItemType): Intent {
            val intent = Intent(context, AddCommentActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", itemType.value)
            return intent
        }
    }
    //endregion
}
