/*
 * Shows one airplane ticket from booking history, identified by the id passed in the launching
 * intent. onCreate fetches the ticket through AirplaneTicketService while a cancelable loading
 * dialog is shown, and showTicket fills the views and the passenger list from the result.
 * Cancelling the dialog cancels the request, and the finish callback closes the dialog. The
 * download button stores the PDF link and title in fields, then calls downloadPdf. If storage
 * permission is missing, the result comes back through onRequestPermissionsResult and
 * EasyPermissions, which calls onPermissionsGranted, and that starts downloadPdf again.
 */
package iran.tikapp.tik.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import iran.tikapp.tik.R
import iran.tikapp.tik.models.airplanTicketModels.Step2Result
import iran.tikapp.tik.services.api.AirplaneTicketService
import iran.tikapp.tik.ui.adapters.AirplanePassengersVmAdapter
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.formatAmount
import iran.tikapp.tik.util.infoToast
import iran.tikapp.tik.util.showLoadingDialog
import kotlinx.android.synthetic.main.activity_airplane_ticket_history_item.*
import app.config.auth.NetworkClient
import app.network.execute
import app.ui.adapter.BaseItemAdapter
import pub.devrel.easypermissions.EasyPermissions

class AirplaneTicketHistoryItemActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Read from the intent in onCreate; if it is empty, the screen closes without making a
     * request.
     */
    private var ticketId = ""
    /**
     * Set by the download button just before downloadPdf runs, and kept so a retry after the
     * permission is granted uses the same title and link.
     */
    private var downloadTitle: String? = null
    private var pdfLink: String? = null

    /**
     * Without write permission this only asks for it and returns. The download itself happens on a
     * later call, once onPermissionsGranted runs.
     */
    private fun downloadPdf() {
        if (ContextCompat.checkSelfPermission(
                this.applicationContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Permission is not granted
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSION_REQUEST_CODE
            )
        } else {
            // The system DownloadManager performs the transfer and shows the completion
            // notification, so nothing here waits for the file.
            val request = DownloadManager.Request(Uri.parse(pdfLink))
            request.apply {
                setTitle(downloadTitle)
                setVisibleInDownloadsUi(true)
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setMimeType("application/pdf")
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    pdfLink?.run {
                        // Uses the text after the last slash as the file name, so a link ending in
                        // "/tickets/552" is saved as "552.pdf" in the public Downloads folder.
                        substring(this.lastIndexOf("/") + 1)
                    } + ".pdf"
                )
            }
            (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
            infoToast(this, "دانلود فایل شروع شد")
        }
    }

    /**
     * EasyPermissions calls this after onRequestPermissionsResult forwards the answer, so the
     * interrupted download is retried with the stored link.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        downloadPdf()

    }

    @SuppressLint("SetTextI18n")
    fun showTicket(data: Step2Result.Tikect) {
        tv_airplane_name.text = data.ticket.fromf + " به " + data.ticket.tof
        tv_price.text = data.ticket.price.toInt().formatAmount()
        tv_date.text = data.ticket.dateF
        tv_time.text = "ساعت حرکت: ${data.ticket.departure}"
        tv_type.text = "خط هوایی: ${data.ticket.airline}"
        tv_flight_number.text = "شماره پرواز: ${data.ticket.flightNumber}"
        tv_phone!!.text = data.ticket.cellphoneNumber
        tv_email!!.text = data.ticket.email
        supportActionBar?.title = "بلیط شماره ${data.ticket.id}"

        // The adapter is attached before its items are set, so the list fills as soon as setItems
        // runs.
        var adapter: BaseItemAdapter<Step2Result.Tikect.Passenger> = AirplanePassengersVmAdapter()
        rv_passengers.adapter = adapter
        adapter.setItems(data.passengers.toTypedArray())
        // The listener captures this ticket, so the fields are always refreshed from the ticket
        // that is shown before each download.
        btn_download.setOnClickListener {
            pdfLink = data.ticket.pdflink
            downloadTitle = "بلیط شماره: ${data.ticket.id}"
            downloadPdf()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        errorToast(this, "اجازه دسترسی برای ذخیره ی بلیط صادر نشد")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airplane_ticket_history_item)
        val toolbar: Toolbar = toolbar1
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
        // Missing or empty ids end the activity at once.
        ticketId = intent.getStringExtra(EXTRA_ID)
        if (ticketId.isEmpty()) {
            finish()
        } else {
            val loading = showLoadingDialog(isCancelable = true)
            val call = NetworkClient.getRetrofit(this, null).create(AirplaneTicketService::class.java)
                .getHistoryItem(ticketId)
            call.execute(
                onSuccess = { result ->
                    if (result.isSuccess) showTicket(result.data!!) else {
                        // Maps a failed result's status to a message: 1 and 2 have their own
                        // texts, and any other status uses the generic server error.
                        val error = when (result.status) {
                            1 -> "خطای شرکت هواپیمایی"
                            2 -> "دسترسی غیرمجاز"
                            else -> "خطا در ارتباط با سرور"
                        }
                        errorToast(this, error)
                    }

                },
                onError = {
                    if (!call.isCanceled) errorToast(this, "خطا در ارتباط با سرور")
                },
                onFinish =
                DismissOnResult(
                    loading
                )
            )
            // Cancelling the dialog cancels the Retrofit call, and onError then stays silent
            // because isCanceled is true.
            loading?.setOnCancelListener(
                CancelCallOnDismiss(
                    call
                )
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is required, or onPermissionsGranted and onPermissionsDenied would never be
        // called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        private const val EXTRA_ID = "id"
        /**
         * Passed to requestPermissions and returned to onRequestPermissionsResult with the user's
         * answer.
         */
        private const val PERMISSION_REQUEST_CODE = 12
        /**
         * Creates an intent that opens this screen for the ticket with the given [id]
         * @param context context
         * @return intent for [AirplaneTicketHistoryItemActivity]
         */
        fun createIntent(context: Context, id: String): Intent {
            return Intent(context, AirplaneTicketHistoryItemActivity::class.java)
                .putExtra(EXTRA_ID, id)
        }

        fun start(context: Context, id: String) =
            context.startActivity(createIntent(context, id))
    }
}
