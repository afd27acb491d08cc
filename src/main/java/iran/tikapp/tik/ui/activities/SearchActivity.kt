/*
 * Runs a search screen where typed or spoken text becomes a search request through ItemService,
 * and the returned blocks are shown by a BlockAdapter inside the content RecyclerView of a
 * MultiStateView. Speech results are written into the search bar, so they reach the same text
 * watcher path as typing. The shared latestQuery field lets the result callbacks ignore replies to
 * older queries. onCreate must set up the adapter, service and pro flag before any search can run.
 */
package iran.tikapp.tik.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import app.network.execute
import app.ui.changeFont
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import iran.tikapp.tik.R
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.models.commentsModel.SearchRequest
import iran.tikapp.tik.services.api.ItemService
import iran.tikapp.tik.ui.adapters.BlockAdapter
import iran.tikapp.tik.ui.widgets.MultiStateView
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.errorToast
import kotlinx.android.synthetic.main.activity_search.*
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class SearchActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    private var itemService: ItemService? = null
    private var userPro = false
    /**
     * Holds the most recent query sent. If "abc" and then "abcd" are sent and the "abc" reply
     * arrives last, the checks against this field drop that reply.
     */
    private var latestQuery: String? = null
    private val permissionRequestCode: Int = 0x4
    /**
     * Kept distinct from the permission code so that onActivityResult acts only on the speech
     * recognizer's result.
     */
    private val speechRequestCode: Int = 0x6

    private fun performSearch(query: String) {
        latestQuery = query
        itemService?.search(SearchRequest(query))?.execute(
            {
                if (query != latestQuery) return@execute
                if (it.isSuccess) {
                    // Every item in every block gets the pro flag read in onCreate before display.
                    // Null block or item lists are skipped.
                    it.data?.blocks?.forEach {
                        it.items?.forEach {
                            it.isUserPro = userPro
                        }
                    }

                    // When blocks is null, the adapter is not updated and the earlier results stay
                    // on screen.
                    it.data?.blocks?.let { blockAdapter.setItems(it) }
                } else {
                    errorToast(this, "خطا در سرور")
                }
            },
            {
                errorToast(this, "خطا در ارتباط با سرور")
            },
            { response, throwable ->
                if (query != latestQuery) return@execute
                // The state follows the adapter's item count rather than the reply, so an empty
                // result set shows the empty view.
                if (blockAdapter.itemCount == 0) {
                    this@SearchActivity.multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY)
                } else {
                    this@SearchActivity.multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT)
                }
            }
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }


    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == speechRequestCode && resultCode == RESULT_OK && null != data) {

            val result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

            if (!result.isNullOrEmpty()) {
                // Only the first recognition candidate is used. setText fires the TextWatcher, so
                // a result of three or more characters starts a search.
                search_bar.setText(result[0])
            }

        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search);
        (this.multiStateView.getView(MultiStateView.VIEW_STATE_CONTENT) as RecyclerView).adapter = blockAdapter
        itemService = app.config.auth.NetworkClient.getRetrofit(
                this@SearchActivity, null
        ).create(ItemService::class.java)

        val sharedPreferences = SharedPreferencesHelper(this)
        // userPro stays false unless a stored account JSON exists. Gson parses it into
        // LoginResponseModel to read isPro.
        if (sharedPreferences.hasKey(PrefKeys.instance.accountKey)) {
            val oldData = sharedPreferences.getPreferences().getString(PrefKeys.instance.accountKey, "")
            val item = Gson().fromJson(oldData,  LoginResponseModel::class.java)
            userPro = item.isPro
        }

        search_bar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Text shorter than three characters sends nothing, including text cleared by
                // btn_close, and the current list stays as it is.
                if (s != null && s.length >= 3) {

                    // The loading view is shown only when the list is empty, so existing results
                    // stay visible while a newer query is pending.
                    if (blockAdapter.itemCount == 0) {
                        this@SearchActivity.multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING)
                    }
                    this@SearchActivity.performSearch(s.toString())
                }
            }
        })

        btn_speech.setOnClickListener {

            // Without microphone permission, the click only asks for it and returns. The
            // permission callbacks are empty, so the user has to tap again once it is granted.
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                EasyPermissions.requestPermissions(PermissionRequest.Builder(this, permissionRequestCode, Manifest.permission.RECORD_AUDIO)
                        .setNegativeButtonText("لغو")
                        .setPositiveButtonText("تایید")
                        .setRationale("برنامه برای جستجوی صوتی نیاز به دسترسی به میکروفون دارد")
                        .build())
                return@setOnClickListener
            }


            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )

            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "به دنبال چه هستید؟")

            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR")

            // startActivityForResult throws ActivityNotFoundException when no app handles speech
            // recognition, and that case is reported with a toast.
            try {
                startActivityForResult(intent, speechRequestCode)
            } catch (e: ActivityNotFoundException) {
                errorToast(this, "دستگاه شما از جستجوی صوتی پشتیبانی نمیکند")
            }

        }

        btn_close.setOnClickListener {
            search_bar.setText("")
        }

        val mainView: LinearLayout = root_view
        mainView.changeFont()

    }


    /**
     * Property initializers run when the activity is constructed, so this adapter exists before
     * onCreate attaches it, even though it is declared last.
     */
    private val blockAdapter: BlockAdapter = BlockAdapter()
}
