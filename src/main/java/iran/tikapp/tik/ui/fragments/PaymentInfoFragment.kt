/*
 * Shows the result of a payment for three kinds of purchase on one shared screen: a mobile charge,
 * an internet package or a bill. onViewCreated finds every view and caches two status colors. One
 * of the three show methods then fills those views from its model. Each show method chooses the
 * status icon, message, price and detail rows from a numeric response code or a success flag, and
 * puts dashes where no value exists.
 */
package iran.tikapp.tik.ui.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import iran.tikapp.tik.R
import iran.tikapp.tik.helpers.loadSrc
import iran.tikapp.tik.helpers.toCurrency
import iran.tikapp.tik.models.OperatorHelper
import iran.tikapp.tik.models.billModels.BillVm
import iran.tikapp.tik.models.chargeModels.ChargeInqueryModel
import iran.tikapp.tik.models.internetPackages.InqueryResponseModel

/**
 * Lint's warning about concatenated setText values is silenced because titles are built from
 * string templates, such as the card name.
 */
@SuppressLint("SetTextI18n")
class PaymentInfoFragment : Fragment() {
    /**
     * Every view reference stays null until onViewCreated looks it up. Each write uses ?., so a
     * show method called before then changes nothing on screen.
     */
    private var operatorLogoIv: AppCompatImageView? = null
    private var statusIv: AppCompatImageView? = null
    private var statusTv: TextView? = null
    private var cardTitle: TextView? = null
    private var cardPrice: TextView? = null
    private var cardPhone: TextView? = null
    private var cardPhoneLabel: TextView? = null
    private var cardRrn: TextView? = null
    private var cardRrnLabel: TextView? = null
    private var cardPin: TextView? = null
    private var cardPinLabel: TextView? = null
    /**
     * The second detail row and both body containers are written only by showBillPaymentInfo,
     * which uses them for the bill and payment IDs.
     */
    private var cardC2Label: TextView? = null
    private var cardC2Value: TextView? = null
    private var cardC1: LinearLayout? = null
    private var cardC2: LinearLayout? = null
    /**
     * Color ints are resolved once in onViewCreated. Until then they are 0, which is fully
     * transparent.
     */
    private var colorSuccess: Int = 0
    private var colorNotSuccess: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_charge_payment_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // requireActivity throws if the fragment is not attached, so colors are read only once the
        // view exists.
        colorSuccess = ContextCompat.getColor(requireActivity(), R.color.success)
        colorNotSuccess = ContextCompat.getColor(requireActivity(), R.color.not_success)
        operatorLogoIv = view.findViewById(R.id.charge_payment_avatar)
        statusIv = view.findViewById(R.id.charge_payment_icon)
        statusTv = view.findViewById(R.id.charge_payment_resultMessage)
        cardTitle = view.findViewById(R.id.charge_payment_cardHeaderTitle)
        cardPrice = view.findViewById(R.id.charge_payment_price)
        cardPhone = view.findViewById(R.id.charge_payment_phone)
        cardPhoneLabel = view.findViewById(R.id.charge_payment_phone_label)
        cardRrn = view.findViewById(R.id.charge_payment_rrn)
        cardRrnLabel = view.findViewById(R.id.charge_payment_rrnLabel)
        cardPin = view.findViewById(R.id.charge_payment_pin)
        cardPinLabel = view.findViewById(R.id.paymentinfo_pinLabel)
        cardC2Label = view.findViewById(R.id.charge_payment_c2Label)
        cardC2Value = view.findViewById(R.id.charge_payment_c2Value)
        cardC1 = view.findViewById(R.id.charge_payment_bodyContainer1)
        cardC2 = view.findViewById(R.id.charge_payment_bodyContainer2)
    }

    /**
     * Fills the screen in two passes. The first pass, by charge type, sets the title, pin label
     * and RRN row visibility. The second pass, by responseCode, sets the status, price and values.
     * Example: a card charge with code 0 shows the RRN and the ussdCode, and tapping the code
     * opens the dialer.
     */
    fun showChargePaymentInfo(model: ChargeInqueryModel)
    {
        operatorLogoIv?.setImageResource(OperatorHelper.idToLogo(model.operator))
        cardPhone?.text = model.phoneNumber
        when (model.type)
        {
            SelectChargeFragment.CHARGE_TYPE_CARD ->
            {
                cardRrn?.visibility = View.VISIBLE
                cardRrnLabel?.visibility = View.VISIBLE
                cardTitle?.text = "کارت شارژ ${model.cardName}"
                cardPinLabel?.text = "کد شارژ:"
            }
            else ->
            {
                cardRrn?.visibility = View.GONE
                cardRrnLabel?.visibility = View.GONE
                cardTitle?.text = "شارژ مستقیم"
                cardPinLabel?.text = "کد رهگیری:"
            }
        }
        // Code 0 is success. Codes 2 and 3 set their own failure texts and replace the pin label
        // with an explanation label. Any other code shows only dashes. The pin label chosen by
        // type above is kept only for 0 and the catch-all.
        when (model.responseCode)
        {
            0 ->
            {
                statusIv?.setImageResource(R.drawable.ic_tick)
                statusTv?.setText(R.string.card_charge_payment_success)
                // A null amount gives null text, so the price field shows empty.
                cardPrice?.text = (model.amount)?.toCurrency()
                cardPrice?.setTextColor(colorSuccess)
                when (model.type)
                {
                    SelectChargeFragment.CHARGE_TYPE_CARD ->
                    {
                        // A missing rrn or ussdCode is shown as " - ".
                        cardRrn?.text = model.rrn?.toString() ?: " - "
                        cardPin?.text = model.ussdCode ?: " - "
                        // The listener is attached only for card charges with code 0. Uri.encode
                        // escapes characters such as #, which would otherwise be read as a URI
                        // delimiter and cut off the USSD code passed to the dialer.
                        cardPin?.setOnClickListener {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + Uri.encode(model.ussdCode))))
                        }
                    }
                    else -> cardPin?.text = model.rrn?.toString() ?: " - "
                }
            }

            // The RRN row here is already hidden for direct charges, so its dash only shows for
            // card charges.
            2 ->
            {
                statusIv?.setImageResource(R.drawable.ic_not_success)
                statusTv?.text = "خطا در پرداخت"
                cardPinLabel?.text = "توضیحات:"
                cardPrice?.text = " - "
                cardPrice?.setTextColor(colorNotSuccess)
                cardRrn?.text = " - "
                cardPin?.text = "پرداخت انجام نشد"
                cardPin?.setTextColor(colorNotSuccess)
            }
            3 ->
            {
                statusIv?.setImageResource(R.drawable.ic_not_success)
                statusTv?.text = "خطا در خرید شارژ"
                cardPinLabel?.text = "توضیحات:"
                cardPrice?.text = " - "
                cardPrice?.setTextColor(colorNotSuccess)
                cardPin?.text = "حداکثر تا 72 ساعت مبلغ پرداختی به حساب شما مرجوع خواهد شد"
                cardPin?.setTextColor(colorNotSuccess)
                cardRrn?.text = " - "
            }
            else ->
            {
                statusIv?.setImageResource(R.drawable.ic_not_success)
                statusTv?.text = "خرید شارژ موفق نبود!"
                cardPrice?.text = " - "
                cardPrice?.setTextColor(colorNotSuccess)
                cardRrn?.text = " - "
                cardPin?.text = " - "
                cardPin?.setTextColor(colorNotSuccess)
            }
        }
    }

    /**
     * The RRN row is always hidden and the package name becomes the title. On success the
     * reference number goes into the pin field under a tracking label instead.
     */
    fun showPackagePaymentInfo(model: InqueryResponseModel)
    {
        operatorLogoIv?.setImageResource(OperatorHelper.idToLogo(model.operator))
        cardPhone?.text = model.phoneNumber
        cardTitle?.text = model.packageName
        cardRrn?.visibility = View.GONE
        cardRrnLabel?.visibility = View.GONE
        when (model.responseStatus)
        {
            // Only this branch writes a price from the model; every failure branch shows " - ".
            0 ->
            {
                statusIv?.setImageResource(R.drawable.ic_tick)
                statusTv?.setText(R.string.card_charge_payment_success)
                cardPinLabel?.text = "شماره پیگیری:"
                cardPin?.text = model.rrn.toString()
                cardPrice?.setTextColor(colorSuccess)
                cardPrice?.text = (model.amount)?.toCurrency()
            }
            // Codes 2 and 3 differ only in the status text and the explanation placed in the pin
            // field.
            2 ->
            {
                statusIv?.setImageResource(R.drawable.ic_not_success)
                statusTv?.text = "خطا در پرداخت"
                cardPinLabel?.text = "توضیحات:"
                cardPin?.text = "پرداخت انجام نشد"
                cardPrice?.text = " - "
                cardPrice?.setTextColor(colorNotSuccess)
                cardPin?.setTextColor(colorNotSuccess)
            }
            3 ->
            {
                statusIv?.setImageResource(R.drawable.ic_not_success)
                statusTv?.text = "خطا در خرید بسته اینترنتی"
                cardPinLabel?.text = "توضیحات:"
                cardPin?.text = "حداکثر تا 72 ساعت مبلغ پرداختی به حساب شما مرجوع خواهد شد"
                cardPrice?.text = " - "
                cardPrice?.setTextColor(colorNotSuccess)
                cardPin?.setTextColor(colorNotSuccess)
            }
            else ->
            {
                statusIv?.setImageResource(R.drawable.ic_not_success)
                statusTv?.text = "خرید بسته اینترنت موفق نبود!"
                cardPrice?.text = " - "
                cardPrice?.setTextColor(colorNotSuccess)
                cardPinLabel?.text = "شماره پیگیری:"
                cardPin?.text = " - "
            }
        }
    }

    /**
     * Bills reuse the layout differently. The phone row is hidden, both body containers are shown,
     * the RRN row is relabeled to hold the bill ID, and the second row holds the payment ID. The
     * price is shown in both outcomes. Colors are read again here instead of from the cached
     * fields.
     */
    fun showBillPaymentInfo(billVm: BillVm)
    {
        // The logo is loaded through the loadSrc helper from billVm.logo instead of a drawable
        // resource chosen by operator.
        operatorLogoIv?.loadSrc(billVm.logo)
        if (billVm.success)
        {
            statusIv?.setImageResource(R.drawable.ic_tick)
            statusTv?.text = "پرداخت با موفقیت انجام شد"
            // toCurrency is given two flags and a currency unit written as Unicode escapes. A null
            // price leaves the text empty.
            cardPrice?.text = (billVm.price)?.toCurrency(false, true, "\u0631\u064a\u0627\u0644")
            cardPrice?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.success))
            cardPinLabel?.text = "شماره پیگیری:"
            cardPin?.text = (billVm.rrn).toString()
        } else
        {
            statusIv?.setImageResource(R.drawable.ic_not_success)
            statusTv?.setText(R.string.payment_not_success)
            cardPrice?.text = (billVm.price)?.toCurrency(false, true, "\u0631\u064a\u0627\u0644")
            cardPrice?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.not_success))
            cardPinLabel?.text = "شماره پیگیری:"
            // On failure no reference exists, so a single dash is shown.
            cardPin?.text = "-"
        }
        // These rows are set after the if/else so they apply to both success and failure.
        cardPhone?.visibility = View.GONE
        cardPhoneLabel?.visibility = View.GONE
        cardC1?.visibility = View.VISIBLE
        cardC2?.visibility = View.VISIBLE
        cardRrnLabel?.text = "شناسه قبض:"
        cardRrn?.text = billVm.billId
        cardC2Label?.text = "شناسه پرداخت:"
        cardC2Value?.text = billVm.payId
        // The bill type string becomes the card title, replacing whatever the layout held.
        cardTitle?.text = billVm.type
    }

    companion object
    {
        // Takes no arguments and sets no bundle. The fragment shows data only after one of the
        // show methods runs once its view exists.
        fun newInstance(): PaymentInfoFragment
        {
            return PaymentInfoFragment()
        }
    }

}
