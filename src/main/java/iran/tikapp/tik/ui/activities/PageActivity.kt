/*
 * Opens a block-based page identified by an integer type and a string code, both taken from the
 * launching Intent. onCreate closes the activity at once if either value is missing. Otherwise it
 * requests the page from BlockService behind a cancelable loading dialog. On success the page's
 * blocks are bound; status 2 and any other failure show error toasts. Cancelling the dialog
 * cancels the call and closes the screen, and the failure callback stays silent for that cancelled
 * call. bindPage stamps every item with the saved account's pro flag before handing the blocks to
 * the adapter.
 */
package iran.tikapp.tik.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import app.config.auth.NetworkClient
import app.network.execute
import app.prefs.SharedPreferencesHelper
import app.ui.changeFont
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.models.itemModels.PageVm
import iran.tikapp.tik.services.api.BlockService
import iran.tikapp.tik.ui.adapters.BlockAdapter
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.showLoadingDialog

class PageActivity : BaseActivity() {
    companion object PageLauncher {
        /**
         * The extra keys "type" and "code" must match the keys read in onCreate; changing one side
         * breaks the other.
         */
        fun createIntent(context: Context, type: Int, code: String): Intent {
            return Intent(context, PageActivity::class.java).apply {
                putExtra("type", type)
                putExtra("code", code)
            }
        }
    }

    /**
     * -1 and the empty string mean "not supplied"; onCreate finishes the activity if either value
     * is still in this state.
     */
    private var pageType = -1
    private var pageCode = ""
    private val blockAdapter = BlockAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page)
        findViewById<Toolbar>(ViewIds.toolbar).title = ""
        setSupportActionBar(findViewById(ViewIds.toolbar))
        pageCode = intent.getStringExtra("code")
        pageType = intent.getIntExtra("type", -1)
        if (pageType == -1 || pageCode.isEmpty()) {
            finish()
            return
        }
        findViewById<RecyclerView>(ViewIds.rv_blocks).run {
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
        }
        // The dialog is cancelable, so the user can abort the load; the cancel listener attached
        // below turns that into request cancellation.
        val progressDialog = showLoadingDialog(isCancelable = true)
        val result = NetworkClient.getRetrofit(this, null).create(BlockService::class.java).getPage(pageType, pageCode)
        result.execute({ block ->
            if (isFinishing) return@execute
            progressDialog?.dismiss()
            when {
                // On success the action bar title becomes the page name before the blocks are
                // bound.
                block.isSuccess -> {
                    supportActionBar?.title = block.data?.name
                    bindPage(block.data!!)
                }
                // status 2: the requested page does not exist
                block.status == 2 -> errorToast(this, "پیدا نشد")
                else -> errorToast(this, "خطا در ارتباط با سرور")
            }
        }, {
            if (isFinishing) return@execute
            progressDialog?.dismiss()
            // A call cancelled through the dialog also arrives here. The activity is already
            // finishing, so no error toast is shown.
            if (result.isCanceled) {
                return@execute
            }
            errorToast(this, "خطا در ارتباط با سرور")
        })
        progressDialog?.setOnCancelListener {
            result.cancel()
            finish()
        }
    }

    private fun bindPage(page: PageVm) {
        // The account is stored as JSON under accountKey. When no login can be read, login is null
        // and every item is marked not pro.
        val login = Gson().fromJson<LoginResponseModel>(SharedPreferencesHelper(this).preferences.getString(PrefKeys.instance.accountKey, ""), LoginResponseModel::class.java)
        page.blocks.forEach {
            // Every block is flagged as having more to load, whatever the server sent.
            it.hasLoadMore = true
            it.items?.forEach { item -> item.isUserPro = login?.isPro ?: false }
        }
        blockAdapter.setItems(page.blocks)
        blockAdapter.notifyDataSetChanged()
        // The adapter already holds its items when it is attached here, so the list first draws
        // with the page data.
        findViewById<RecyclerView>(ViewIds.rv_blocks).adapter = blockAdapter
        findViewById<LinearLayout>(ViewIds.root_view).changeFont()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only btn_search is handled here, by opening SearchActivity; every item still reaches the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.btn_search -> {
                startActivity(Intent(this, SearchActivity::class.java))
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
