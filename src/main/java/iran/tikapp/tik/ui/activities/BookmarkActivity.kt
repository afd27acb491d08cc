/*
 * Shows a list of blocks fetched from the server in one of two modes, chosen by the "_mode" intent
 * extra: bookmarked items or purchased orders. onCreate sets up the toolbar and a RecyclerView
 * backed by BlockAdapter, then picks one Retrofit call per mode. It hands that call to
 * RequestExecutor with a success callback and an error callback. Both callbacks dismiss the
 * loading dialog and then fill the adapter, show the empty-state text, or show a toast and finish.
 * A missing or unknown mode finishes the activity at once without sending any request.
 */
package iran.tikapp.tik.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import app.network.RequestError
import app.network.RequestExecutor
import app.ui.changeFont
import com.google.gson.Gson
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.models.itemModels.PageResponse
import iran.tikapp.tik.services.api.ItemService
import iran.tikapp.tik.services.api.OrderService
import iran.tikapp.tik.ui.adapters.BlockAdapter
import iran.tikapp.tik.ui.widgets.TextViewWithImages
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.showLoadingDialog
import retrofit2.Call

class BookmarkActivity : BaseActivity() {
    companion object;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmark)
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        val adapter = BlockAdapter()
        findViewById<RecyclerView>(ViewIds.rv_blocks).adapter = adapter
        changeFont(findViewById<LinearLayout>(ViewIds.root_view))
        val bookmarkType = intent.getStringExtra("_mode")
        // The call stays null when "_mode" is missing or matches neither case, and the else branch
        // at the end relies on that.
        var call:Call<PageResponse>? = null
        when(bookmarkType){
            "_mode_bookmark" ->
            {
                supportActionBar?.title = "نشان شده ها"
                call = NetworkClient.getRetrofit(this, null).create(ItemService::class.java).getBookmarks()
            }
            "_mode_orders" ->
            {
                supportActionBar?.title = "خریداری شده ها"
                // Only orders mode replaces the empty-state text; bookmark mode keeps whatever
                // text the layout defines.
                findViewById<TextViewWithImages>(ViewIds.bookmarked_text).text = "هیج محصولی خریداری نکرده اید"
                call = NetworkClient.getRetrofit(this, null).create(OrderService::class.java).read()
            }
        }
        if(call != null){
            val loadingDialog = showLoadingDialog(isCancelable = true)
            val ok = fun(it: PageResponse){
                loadingDialog?.dismiss()
                // Status 0 is the success path. Status 2 and every other value show a toast and
                // close the screen, each with a different message.
                when(it.status)
                {
                    0 ->
                    {
                        // Null or empty blocks leave the list untouched and show the empty-state
                        // text instead.
                        if(it.data?.blocks != null && !it.data.blocks.isEmpty())
                        {
                            findViewById<TextViewWithImages>(ViewIds.bookmarked_text).visibility = View.GONE
                            // The pro flag is copied onto items only when an account is stored;
                            // otherwise each item keeps the isUserPro value it arrived with.
                            if(SharedPreferencesHelper(this).hasKey(PrefKeys.instance.accountKey)) {
                                val currentUser = Gson().fromJson(
                                    SharedPreferencesHelper(this).preferences.getString(
                                        PrefKeys.instance.accountKey,
                                        ""
                                    ), LoginResponseModel::class.java
                                )

                                for(i in it.data.blocks){
                                    // orEmpty lets a block with a null items list pass through
                                    // without error.
                                    for(j in i.items.orEmpty())
                                        j.isUserPro = currentUser.isPro
                                }
                            }
                            // Every block is marked as having no further pages before the list is
                            // handed to the adapter.
                            for(i in it.data.blocks)
                                i.hasLoadMore = false
                            adapter.setItems(it.data.blocks)
                        }
                        else
                        {
                            findViewById<TextViewWithImages>(ViewIds.bookmarked_text).visibility = View.VISIBLE
                        }
                    }
                    2 -> {
                        (this).errorToast("یافت نشد")
                        finish()
                    }
                    else -> {
                        (this).errorToast("خطا در ارتباط با سرور")
                        finish()
                    }
                }
            }
            // Any request error is handled like a server failure: dismiss the dialog, show a toast
            // and finish.
            val err = fun(it: RequestError){
                loadingDialog?.dismiss()
                (this).errorToast("خطا در ارتباط با سرور")
                finish()
            }
            RequestExecutor.execute(call, ok, err)
            // Cancelling the loading dialog aborts the pending request
            loadingDialog?.setOnCancelListener {
                call.cancel()
            }
        }
        else{
            (this).errorToast("خطایی رخ داده!")
            finish()
        }
    }


}
