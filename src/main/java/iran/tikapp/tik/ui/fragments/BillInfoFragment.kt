/*
 * Collects a bill number and a pay number, either typed into two fields or read from a scanned
 * 26-digit barcode, and passes them as Longs to the listener given to setOnDoPaymentClick. Both
 * manual entry and setCodes go through the pay button's click handler, which rejects values
 * shorter than five characters. Scanning starts BarcodeScannerActivity for a result, and
 * onActivityResult passes its "data" extra to setCodes. The listener should be set before the user
 * pays, because while it is null a valid click does nothing.
 */
package iran.tikapp.tik.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.appcompat.widget.AppCompatImageView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import co.ixdara.kroid.ui.changeFont
import iran.tikapp.tik.R
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.ui.activities.BarcodeScannerActivity
import iran.tikapp.tik.ui.activities.BillHistoryActivity
import iran.tikapp.tik.ui.widgets.FButtonCompat

class BillInfoFragment : Fragment() {

    private var onDoPaymentClick: OnDoPaymentClick? = null

    interface OnDoPaymentClick {
        fun onDoPaymentClick(billNumber: Long, payNumber: Long)
    }


    private lateinit var billEt: EditText
    private lateinit var payEt: EditText
    /**
     * Request code that onActivityResult matches to recognise the scanner's reply.
     */
    private val BARCODE_REQUEST = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bill_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        billEt = view.findViewById(R.id.et_billNumber)
        payEt = view.findViewById(R.id.et_payNumber)

        requireView()
                .findViewById<LinearLayout>(R.id.bill_history_layout)
                .setOnClickListener {
                    startActivity(Intent(requireActivity(), BillHistoryActivity::class.java))
                }

        requireView()
                .findViewById<FButtonCompat>(R.id.btn_pay)
                .setOnClickListener {

                    val billNumber = billEt.text.toString()
                    val payNumber = payEt.text.toString()

                    // Only the length is checked here: "1234" in either field shows the error
                    // toast and stops, while "12345" goes on to toLong.
                    if (billNumber.length < 5 || payNumber.length < 5) {
                        requireActivity().errorToast("شناسه پرداخت یا قبض صحیح نیست")
                        return@setOnClickListener
                    }

                    onDoPaymentClick?.onDoPaymentClick(billNumber.toLong(), payNumber.toLong())
                }

        requireView()
                .findViewById<AppCompatImageView>(R.id.btn_barcode)
                .setOnClickListener {
                    startActivityForResult(Intent(requireActivity(), BarcodeScannerActivity::class.java), BARCODE_REQUEST)
                }

        val rootView: FrameLayout = requireView().findViewById(R.id.root_view)
        rootView.changeFont()
    }

    // A valid barcode is 26 digits: the first 13 are the bill number, the rest the pay number
    private fun setCodes(barCode: String?) {
        if (barCode != null && barCode.length == 26 && barCode.all { it.isDigit() }) {
            // toLong().toString() drops leading zeros, so a bill half of "0000001234567" is shown
            // as "1234567". The pay half is handled the same way.
            billEt.setText(barCode.substring(0, 13).toLong().toString().trim())
            payEt.setText(barCode.substring(13).toLong().toString().trim())
            // Clicking pay in code reuses the length check and the listener call. A scan with
            // either half under five significant digits therefore still ends in the error toast.
            requireView().findViewById<FButtonCompat>(R.id.btn_pay).performClick()
        } else {
            requireActivity().errorToast("بارکد نامعتبر است")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("==> activityResult data $requestCode | $resultCode", data?.getStringExtra("data").toString())

        // Cancelled scans and other request codes are ignored. A successful result without extras
        // reaches setCodes as null, which shows the invalid-barcode toast.
        if (requestCode == BARCODE_REQUEST && resultCode == Activity.RESULT_OK) {
            var codes: String? = null
            if (data != null && data.extras != null) {
                codes = data.extras.getString("data")
            }

            setCodes(codes)
        }
    }

    fun setOnDoPaymentClick(listener: OnDoPaymentClick) {
        onDoPaymentClick = listener
    }
}
