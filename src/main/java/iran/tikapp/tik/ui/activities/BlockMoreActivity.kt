/*
 * Shows one block's items as a list that grows page by page. createIntent passes the id; onCreate
 * finishes without it and otherwise starts loadItems. The first successful response sets the
 * title, creates the adapter from the block's itemType and attaches NoPaginate, whose load-more
 * calls loadItems again. Each later non-empty page is appended and advances page, and an empty
 * page stops paging. isLoading keeps load-more calls from overlapping and is cleared when each
 * request completes.
 */
package iran.tikapp.tik.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import app.network.execute
import app.ui.changeFont
import com.google.gson.Gson
import iran.tikapp.tik.R
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.services.api.BlockService
import iran.tikapp.tik.ui.adapters.ListCollectionAdapter
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.errorToast
import kotlinx.android.synthetic.main.activity_block_more.*
import ru.alexbykov.nopaginate.callback.OnLoadMoreListener
import ru.alexbykov.nopaginate.paginate.NoPaginate

class BlockMoreActivity : BaseActivity() {
    private var adapter: ListCollectionAdapter? = null
    private var itemId: Int = -1
    /**
     * Set only by load-more, so the first loadItems call from onCreate runs unguarded.
     */
    private var isLoading: Boolean = false
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page.
     */
    private var page = 1

    private lateinit var noPaginate: NoPaginate

    companion object {
        /**
         * A null id reads back as the -1 default, which makes onCreate finish the activity.
         */
        fun createIntent(context: Context, id: Int?): Intent {
            val intent = Intent(context, BlockMoreActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }

    private fun loadItems() {
        val request = NetworkClient.getRetrofit(this, null).create(BlockService::class.java)
            .getBlock(itemId, page)
        // The third callback runs on completion and clears isLoading for the next load-more.
        request.execute({
            if (it.isSuccess) {
                supportActionBar?.title = it.data!!.title
                if (adapter == null) {
                    // Without itemType no adapter or paginator is made, and nothing is shown.
                    if (it.data!!.itemType == null) {
                        return@execute
                    }
                    adapter = ListCollectionAdapter(it.data!!.itemType!!)
                    rv_items.adapter = adapter
                    noPaginate = NoPaginate.with(rv_items)
                        .setOnLoadMoreListener(object : OnLoadMoreListener {
                            override fun onLoadMore() {
                                if (isLoading) return
                                isLoading = true
                                loadItems()
                            }
                        }).build()
                }
                if (!it.data!!.items.isNullOrEmpty()) {
                    adapter?.addItems(it.data!!.items)
                    page += 1
                } else {
                    // noPaginate is set here because it is built together with the adapter.
                    noPaginate.setNoMoreItems(true)
                }
            } else {
                when (it.status) {
                    // Status 2 gets its own message; every other status gets the generic error.
                    2 -> {
                        errorToast("بلوک پیدا نشد")
                    }
                    else -> {
                        errorToast("خطا در ارتباط با سرور")
                    }
                }
            }
        }, {
            errorToast("خطا در ارتباط با سرور")
        }, { _, _ ->
            isLoading = false
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_more)
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
        val sharedPreferencesHelper = SharedPreferencesHelper(this)
        val account =
            sharedPreferencesHelper.getPreferences().getString(PrefKeys.instance.accountKey, "")
        val account1 = Gson().fromJson<LoginResponseModel>(
            account, LoginResponseModel::class.java
        )
        itemId = intent.getIntExtra("id", -1)
        if (itemId == -1) {
            finish()
            return
        }
        loadItems()
        changeFont(root_view)
    }
}
