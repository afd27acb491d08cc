/*
 * Shows the comments and vote distribution for one item, identified by the id and type passed in
 * its intent. onCreate reads those extras, attaches CommentsAdapter to the RecyclerView and
 * registers a NoPaginate load-more listener, which is the only caller of loadComments. On a
 * successful response, loadComments redraws the five rate bars and the average score, appends the
 * comments and advances page. An empty page or a server-reported failure turns pagination off. The
 * isLoading flag keeps requests from overlapping and is cleared in onFinish.
 */
package iran.tikapp.tik.ui.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.config.auth.NetworkClient
import app.ui.changeFont
import app.network.RequestExecutor
import iran.tikapp.tik.R
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.commentsModel.ChartVm
import iran.tikapp.tik.models.commentsModel.ReadCommentResponse
import iran.tikapp.tik.services.api.ItemService
import iran.tikapp.tik.ui.adapters.CommentsAdapter
import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.util.errorToast
import ru.alexbykov.nopaginate.callback.OnLoadMoreListener
import ru.alexbykov.nopaginate.paginate.NoPaginate

class CommentActivity : BaseActivity() {

    companion object {
        /**
         * The "id" and "type" keys here must match the keys onCreate reads back, and the type is
         * stored as ItemType's int value.
         */
        fun newIntent(context: Context, id: String, itemType: ItemType) =
            Intent(context, CommentActivity::class.java).apply {
                putExtra("id", id)
                putExtra("type", itemType.value)
            }
    }

    /**
     * Used both to fetch comments and to open AddCommentActivity, and can be assigned only inside
     * this class.
     */
    var commentId: String = ""
        private set
    private lateinit var itemType: ItemType
    /**
     * Advances only after a non-empty page is appended, so a failed request leaves it unchanged
     * and the next load asks for the same page again.
     */
    private var page = 1
    /**
     * Set in the load-more listener before a request starts and reset in onFinish after either
     * outcome.
     */
    private var isLoading = false
    private lateinit var noPaginate: NoPaginate
    val adapter = CommentsAdapter()

    /**
     * Each bar's width in dp is its integer percentage of all votes plus 10, so an empty bar stays
     * 10dp wide. For example, counts 0,0,1,1,2 give a total of 4, vote 5 gets 2*100/4 = 50 and a
     * 60dp bar, and votes 3 and 4 get 25 each and 35dp bars.
     */
    private fun updateRateBars(vms: Array<ChartVm>) {
        val total = vms.sumOf { it.count }

        val tvs = arrayOf(
            findViewById<AppCompatTextView>(R.id.tv_rate_bar_1),
            findViewById<AppCompatTextView>(R.id.tv_rate_bar_2),
            findViewById<AppCompatTextView>(R.id.tv_rate_bar_3),
            findViewById<AppCompatTextView>(R.id.tv_rate_bar_4),
            findViewById<AppCompatTextView>(R.id.tv_rate_bar_5),
        )

        arrayOf(
            findViewById<View>(R.id.rate_bar_1),
            findViewById<View>(R.id.rate_bar_2),
            findViewById<View>(R.id.rate_bar_3),
            findViewById<View>(R.id.rate_bar_4),
            findViewById<View>(R.id.rate_bar_5),
        ).forEachIndexed { index, view ->
            val vote = index + 1
            // A vote with no entry in vms shows "0" and gets 0 percent. If vms holds two entries
            // for one vote, find uses the first.
            val percentage = vms.find { it.vote == vote }?.let {
                // all counts may be zero
                val percentage = if (total == 0) 0 else (it.count * 100) / total
                tvs[index].text = "${it.count}"
                percentage
            } ?: run {
                tvs[index].text = "0"
                0
            }
            // New params replace the old ones, and only the width changes because the current
            // height is copied over.
            view.layoutParams = LinearLayout.LayoutParams(
                this.dpToPx(percentage + 10),
                view.layoutParams.height
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadComments() {

        val itemService =
            NetworkClient.getRetrofit(this, null).create(ItemService::class.java)
        val call = itemService.getComments(itemType, commentId, page)

        RequestExecutor.execute(
            call = call,
            onSuccess = { result: ReadCommentResponse ->
                if (result.isSuccess) {
                    // The non-null assertion throws if a successful result carries no data.
                    val data = result.data!!

                    updateRateBars(data.chart)

                    // Zero shows as "0", not "0.0". Longer values keep only their first three
                    // characters, without a trailing separator, so 3.75 becomes "3/7".
                    val totalScoreText: String  = if (data.avgVote == 0f)
                        "0"
                    else if(data.avgVote.toString().length > 3)
                        // A value such as 4.0 has exactly three characters, so it takes the else
                        // branch and shows as "4/0".
                        data.avgVote.toString().substring(0, 3).removeSuffix(".").replace(".","/")
                    else
                        data.avgVote.toString().replace(".","/")

                    findViewById<TextView>(R.id.tv_totalScore).text = totalScoreText
                    findViewById<TextView>(R.id.tv_count).text = "از مجموع ${data.voteCount} رای"

                    // Each comment is flagged withReport before it reaches the adapter. An empty
                    // page is taken as the end of the list.
                    if (data.comments.isNotEmpty()) {
                        data.comments.forEach { it.withReport = true }
                        adapter.addItems(data.comments)
                        page++
                    } else {
                        noPaginate.setNoMoreItems(true)
                    }
                } else {
                    // onError below leaves pagination on, so after a network error a later scroll
                    // can try again.
                    noPaginate.setNoMoreItems(true)
                    errorToast(this, "خطا در ارتباط با سرور")
                }
            },
            onError = { errorToast(this, "خطا در ارتباط با سرور") },
            onFinish = { _, _ -> isLoading = false }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)

        commentId = intent.getStringExtra("id")
        val type = intent.getIntExtra("type", -1)
        // Throws if no ItemType has the received value, including the -1 default used when the
        // extra is missing.
        itemType = ItemType.values().firstOrNull { it.value == type }!!

        // An empty id closes the screen before the toolbar, list or pager are set up, so no
        // request is made.
        if (commentId.isEmpty()) {
            finish()
            return
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        supportActionBar?.title = "نظرات"

        findViewById<FloatingActionButton>(R.id.comment_addFab).setOnClickListener {
            startActivity(AddCommentActivity.createIntent(this, commentId, itemType))
        }

        findViewById<RecyclerView>(R.id.rv_comments).adapter = adapter

        noPaginate = NoPaginate.with(findViewById<RecyclerView>(R.id.rv_comments))
            .setOnLoadMoreListener(OnLoadMoreListener {
                // Drops load-more callbacks while a request is still in flight.
                if (isLoading) return@OnLoadMoreListener
                isLoading = true
                loadComments()
            })
            .build()

        changeFont(findViewById<RelativeLayout>(R.id.root_view))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.add_comment_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Does the same thing as the floating button, opening AddCommentActivity with the same id
        // and type.
        if (item?.itemId == R.id.btn_add_comment) {
            startActivity(AddCommentActivity.createIntent(this, commentId, itemType))
        }
        return super.onOptionsItemSelected(item)
    }
}
