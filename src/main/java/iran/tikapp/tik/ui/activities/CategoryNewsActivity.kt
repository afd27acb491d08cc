/*
 * Loads one content page for the type and id carried by the launching intent, then shows its first
 * block in a top list and each later block as a titled tab. onCreate checks the extras, shows a
 * cancelable loading dialog and requests the page through BlockService. A successful response goes
 * to renderPage, while a failed status or a request error shows a toast and closes the screen.
 * Before building the adapters, renderPage marks every block as able to load more and stamps each
 * item with the stored account's pro flag. createIntent writes the same "type" and "id" extras
 * that onCreate reads back.
 */
package iran.tikapp.tik.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.config.auth.NetworkClient
import app.network.RequestError
import app.network.enqueueRequest
import app.prefs.SharedPreferencesHelper
import app.ui.changeFont
import com.google.gson.Gson
import iran.tikapp.tik.R
import iran.tikapp.tik.fragments.BlockListFragment
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.models.blockModels.BlockVm
import iran.tikapp.tik.models.itemModels.PageResponse
import iran.tikapp.tik.models.itemModels.PageVm
import iran.tikapp.tik.services.api.BlockService
import iran.tikapp.tik.ui.adapters.BaseRecyclerAdapter
import iran.tikapp.tik.ui.adapters.BlockAdapter
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.divider
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.selectedBold
import iran.tikapp.tik.util.showLoadingDialog
import kotlinx.android.synthetic.main.activity_gategory_news.*

class CategoryNewsActivity : BaseActivity() {

    // -1 marks "not supplied"; the intent lookup uses the same value as its default, and onCreate
    // closes the screen on it.
    private var contentType = -1
    private var contentId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gategory_news)
        setSupportActionBar(toolbar)
        // A single space keeps the bar blank until the page name arrives in the success callback.
        supportActionBar?.title = " "
        contentType = intent.getIntExtra("type", -1)
        contentId = intent.getStringExtra("id")!!
        // With no type or an empty id there is nothing to request, so the activity closes before
        // any network call is made.
        if (contentType == -1 || contentId.isEmpty()) {
            finish()
            return
        }
        val loadingDialog = showLoadingDialog(isCancelable = true)
        val call = NetworkClient.getRetrofit(this, null).create(BlockService::class.java)
            .getPage(contentType, contentId)
        // Both callbacks return early once the activity is finishing, so a late response neither
        // dismisses the dialog nor renders into a closing screen.
        call.enqueueRequest({ result: PageResponse ->
            if (isFinishing) return@enqueueRequest
            loadingDialog?.dismiss()
            if (result.isSuccess) {
                supportActionBar?.title = result.data?.name
                renderPage(result.data!!)
            } else {
                // status 2 means the page was not found
                val errorText =
                    when (result.status) {
                        2 -> "یافت نشد"
                        else -> "خطا در ارتباط با سرور"
                    }
                errorToast(this, errorText)
                finish()
            }
        }, { _: RequestError ->
            if (isFinishing) return@enqueueRequest
            loadingDialog?.dismiss()
            // A canceled call closes the screen without a toast; only other request failures show
            // the connection-error message.
            if (!call.isCanceled) {
                errorToast(this, "خطا در ارتباط با سرور")
            }
            finish()
        })
    }

    // region page render logic
    private fun renderPage(vm: PageVm) {
        val sharedPref = SharedPreferencesHelper(this)
        val pref = sharedPref.preferences
        // The saved login JSON supplies the pro flag; when it yields no model, items fall back to
        // false below.
        val baseAccountModel = Gson().fromJson(
            pref.getString(
                PrefKeys.instance.accountKey,
                ""
            ), LoginResponseModel::class.java
        )

        // Blocks and their items are annotated before any adapter receives them, so each adapter
        // binds models that already carry hasLoadMore and isUserPro.
        vm.blocks.forEach { block ->
            block.hasLoadMore = true
            block.items?.forEach { item ->
                item.isUserPro = baseAccountModel?.isPro ?: false
            }
        }
        val sliderAdapter: BaseRecyclerAdapter<BlockVm> = BlockAdapter()
        // Only the first block goes to the slider list; blocks from index 1 onward become tabs, so
        // five blocks give one slider and at most four tabs.
        sliderAdapter.setItems(arrayOf(vm.blocks.first()))
        pageTest_recycler_slider.adapter = sliderAdapter
        // The slider list scrolls with its parent instead of on its own, and its size does not
        // change with its content.
        pageTest_recycler_slider.isNestedScrollingEnabled = false
        pageTest_recycler_slider.setHasFixedSize(true)

        val viewPagerAdapter = CategoryPagerAdapter(supportFragmentManager)
        vm.blocks.filterIndexed { i, _ -> i > 0 }.forEach {
            val page = BlockListFragment.Companion.newInstance(it.items, it.itemType, it.id)
            // A block becomes a tab only when newInstance returns a fragment and the block has a
            // title, so fragments and titles are always added together.
            if (page != null) {
                val title = it.title
                if (title != null) {
                    viewPagerAdapter.addPage(page, title)
                }
            }
        }
        pageTest_viewPager.adapter = viewPagerAdapter
        // setupWithViewPager creates the tabs from getPageTitle, so the tab styling calls must
        // come after it.
        pageTest_tabLayout.setupWithViewPager(pageTest_viewPager)
        pageTest_tabLayout.selectedBold()
        pageTest_tabLayout.divider()
        pageTest_rootView.changeFont()
    }

    // Keeps fragments and titles in two parallel lists; addPage appends to both and notifies the
    // pager, and each position lookup reads the same index from both.
    class CategoryPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        private val pages = ArrayList<BlockListFragment>()
        private val titles = ArrayList<String>()

        fun addPage(page: BlockListFragment, title: String) {
            pages.add(page)
            titles.add(title)
            notifyDataSetChanged()
        }

        override fun getItem(position: Int): Fragment {
            return pages[position]
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }
    // endregion

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // Only the search item is handled here; every item, this one included, still goes on
            // to the base handler.
            R.id.btn_search -> {
                val intent = Intent(this, SearchActivity::class.java)
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Builds the intent with both extras onCreate requires; an empty id makes the activity
         * close as soon as it starts.
         */
        fun createIntent(context: Context, contentType: Int, id: String): Intent {
            return Intent(context, CategoryNewsActivity::class.java).apply {
                putExtra("type", contentType)
                putExtra("id", id)
            }
        }
    }
}
