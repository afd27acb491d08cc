/*
 * Collects a bill id and a payment id, either typed into two fields or filled from a scanned
 * barcode, and passes them as numbers to a registered PayListener. onViewCreated binds the fields
 * and click handlers. The barcode button opens the scanner for a result, and onActivityResult
 * sends the returned "data" extra to fillFromBarcode. fillFromBarcode splits the code into the two
 * fields and clicks the pay button, so typed and scanned input pass the same length check. The
 * lateinit fields are set only in onViewCreated, so both handlers need the view to exist first.
 */
package iran.tikapp.tik.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.ui.changeFont
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.ui.activities.BarcodeScannerActivity
import iran.tikapp.tik.ui.activities.BillHistoryActivity
import iran.tikapp.tik.ui.widgets.FButtonCompat
import iran.tikapp.tik.util.errorToast

class BillInfoFragment : Fragment() {

  private lateinit var billInput: EditText
  private lateinit var payInput: EditText

  /**
   * Tags the scanner launch so onActivityResult can tell its result apart from any other.
   */
  private val requestCode = 2

  private fun fillFromBarcode(barcode: String?) {
    // Only a full 26-digit scan is split; null, any other length or a non-digit code shows the error toast.
    if (barcode != null && barcode.length == 26 && barcode.all { it.isDigit() }) {
      val data: String = barcode
      // first 13 digits hold the bill id, the rest the payment id
      val bn: Long = data.substring(0, 13).toLong()
      // Continuing the example, the last 13 characters "0000000012345" give pn = 12345, because
      // toLong drops leading zeros.
      val pn: Long = data.substring(13).toLong()
      // The field gets the number without its leading zeros, so it can hold fewer digits than were
      // scanned.
      billInput.setText(bn.toString().trim())
      payInput.setText(pn.toString().trim())
      // Clicking pay reuses its handler's check, so a scanned payment id below 10000 (fewer than 5
      // digits once zeros are dropped) is rejected there.
      requireView().findViewById<View>(ViewIds.btn_pay).performClick()
    } else {
      requireActivity().errorToast("بارکد نامعتبر است")
    }
  }

  /**
   * Stays null until setListener is called, and the pay handler then skips onPay silently.
   */
  private var listener: PayListener? = null
  interface PayListener {
    fun onPay(billNumber: Long, payNumber: Long)
  }

  fun setListener(listener: PayListener) {
    this.listener = listener
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The request and result codes go into the log tag, and the extra goes into the message, which
    // reads "null" when absent.
    Log.i("==> activityResult data $requestCode | $resultCode",
        data?.getStringExtra("data").toString()
    )
    if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK)
      fillFromBarcode(data?.extras?.getString("data"))
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_bill_info, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    billInput = view.findViewById(ViewIds.et_billNumber)
    payInput = view.findViewById(ViewIds.et_payNumber)

    requireView().findViewById<LinearLayout>(ViewIds.bill_history_layout)
        .setOnClickListener {
          startActivity(Intent(requireActivity(), BillHistoryActivity::class.java))
        }

    requireView().findViewById<FButtonCompat>(ViewIds.btn_pay)
        .setOnClickListener {
          val bn = billInput.text.toString()
          val pn = payInput.text.toString()
          // Only length is checked: each field needs at least 5 characters before being converted
          // with toLong.
          if (bn.length < 5 || pn.length < 5) {
            requireActivity().errorToast("شناسه پرداخت یا قبض صحیح نیست")
            return@setOnClickListener
          }
          listener?.onPay(bn.toLong(), pn.toLong())
        }

    requireView().findViewById<AppCompatImageView>(ViewIds.btn_barcode)
        .setOnClickListener {

          // The result returns through onActivityResult carrying this same requestCode.
          startActivityForResult(Intent(requireActivity(), BarcodeScannerActivity::class.java), requestCode)
        }

    with(requireView().findViewById<FrameLayout>(ViewIds.root_view)) {
      changeFont()
    }
  }
}
