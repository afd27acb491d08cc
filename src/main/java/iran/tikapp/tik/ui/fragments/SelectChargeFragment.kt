/*
 * Lets the user pick either a direct top-up amount or a charge card for a phone number, and
 * reports the choice through OnChargeSelected. The host must call setOperatorData after
 * onViewCreated, because setupViews writes to views that are bound there; it fills the type
 * spinner, whose listener records chargeType and swaps the amount spinner's adapter and listener.
 * The payment button runs callBack, which reads chargeType, chargeAmount and the selected amount
 * item, validates a manual top-up amount, and then calls the listener.
 */
package iran.tikapp.tik.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.appcompat.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import iran.tikapp.tik.R
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.models.OperatorHelper
import iran.tikapp.tik.models.chargeModels.ChargeReadCardModel
import iran.tikapp.tik.models.chargeModels.ChargeReadChargeModel
import iran.tikapp.tik.models.chargeModels.ChargeReadModel
import iran.tikapp.tik.ui.widgets.FButtonCompat

class SelectChargeFragment : Fragment() {

    companion object {
        /**
         * Type codes passed as the first argument of onChargeSelected; callBack compares
         * chargeType against them to choose its path.
         */
        private var CHARGE_TYPE_TOPUP = 1
        private var CHARGE_TYPE_CARD = 2

        fun getCHARGE_TYPE_TOPUP(): Int {
            return CHARGE_TYPE_TOPUP
        }

        fun getCHARGE_TYPE_CARD(): Int {
            return CHARGE_TYPE_CARD
        }

        fun getInstance(): SelectChargeFragment {
            return SelectChargeFragment()
        }
    }

    interface OnChargeSelected {
        /**
         * Top-up calls pass chargeAmount and leave cardId null, while card calls pass cardId and
         * leave chargeAmount null.
         */
        fun onChargeSelected(chargeType: Int, chargeTitle: String, chargeAmount: Int? = null, cardId: String? = null)
    }

    /**
     * Set by the host; when it is null, the payment button still validates but reports nothing.
     */
    var onChargeSelected: OnChargeSelected? = null
    private var operatorData: ChargeReadModel? = null
    private var operatorId: Int? = null
    private var phoneNumber: String? = null
    /**
     * Amount of the selected top-up item, where -1 marks the entry that asks for a manually typed
     * amount.
     */
    private var chargeAmount: Int? = null
    private var chargeCardId: String? = null
    private var chargeType: Int? = null
    private lateinit var operatorLogoIv: AppCompatImageView
    private lateinit var phoneNumberTv: TextView
    private lateinit var typesSpinner: Spinner
    private lateinit var amountsSpinner: Spinner
    private lateinit var manualAmountEt: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_charge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        operatorLogoIv = view.findViewById(R.id.charge_operatorLogo_iv)
        phoneNumberTv = view.findViewById(R.id.charge_phoneNumber_tv)
        typesSpinner = view.findViewById(R.id.charge_chargeType_sp)
        amountsSpinner = view.findViewById(R.id.charge_chargeAmount_sp)
        manualAmountEt = view.findViewById(R.id.charge_manualAmount_et)

        view.findViewById<FButtonCompat>(R.id.charge_payment_btn).setOnClickListener { callBack() }
    }

    /**
     * Stores the operator data and then builds the views, so onViewCreated must have run first or
     * the lateinit views throw.
     */
    fun setOperatorData(phoneNumber: String, operatorId: Int, operatorData: ChargeReadModel) {
        this.phoneNumber = phoneNumber
        this.operatorId = operatorId
        this.operatorData = operatorData

        setupViews()
    }

    private fun setupViews() {
        operatorLogoIv.setImageResource((OperatorHelper.Companion as OperatorHelper.Companion).idToLogo(operatorId))
        phoneNumberTv.text = phoneNumber

        val types = ArrayList<String>()
        // Each type label is added only when its list is non-null, so the spinner may hold one,
        // two or no entries.
        if (operatorData?.charges != null) {
            types.add("شارژ مستقیم")
        }
        if (operatorData?.cards != null) {
            types.add("کارت شارژ")
        }

        typesSpinner.adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, types)
        typesSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The choice is made by comparing the item label with the card label; any other
                // label, including the top-up one, selects the top-up path.
                if (parent?.getItemAtPosition(position).toString() == "کارت شارژ") {
                    chargeType = CHARGE_TYPE_CARD
                    changeToCardsSpinner(operatorData?.cards)
                } else {
                    chargeType = CHARGE_TYPE_TOPUP
                    changeToTopupSpinner(operatorData?.charges)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        typesSpinner.setSelection(0)
    }

    /**
     * A null list returns early and leaves the previous adapter in place.
     */
    private fun changeToCardsSpinner(cards: ArrayList<ChargeReadCardModel>?) {
        if (cards == null) return
        amountsSpinner.adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, cards)
        // The top-up listener is removed so that card positions are not used to index the charges
        // list or to overwrite chargeAmount.
        amountsSpinner.onItemSelectedListener = null

        manualAmountEt.visibility = View.INVISIBLE
    }

    private fun changeToTopupSpinner(charges: ArrayList<ChargeReadChargeModel>?) {
        if (charges == null) return
        amountsSpinner.adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, charges)
        amountsSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // An item whose amount is -1 shows the manual amount field, and any other amount
                // hides it.
                chargeAmount = charges[position].amount

                if(chargeAmount == -1){
                    manualAmountEt.visibility = View.VISIBLE
                }else{
                    manualAmountEt.visibility = View.INVISIBLE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun callBack() {
        if (chargeType == CHARGE_TYPE_TOPUP) {
            // The manual entry is read only when the selected item carries -1.
            if (chargeAmount == -1) {
                val chargeManualAmount = getManualAmount()

                if(chargeManualAmount != null && chargeManualAmount != -1){
                    when (operatorId) {
                        // The limits are checked after getManualAmount multiplies by 10, so for
                        // operator 2 a typed 1000 becomes 10000 and passes the lower bound, while
                        // a typed 250001 becomes 2500010 and fails.
                        2 -> {
                            if(chargeManualAmount > 2500000 || chargeManualAmount < 10000){
                                errorToast(requireActivity(), "مبلغ شارژ باید بین  1،000 تا 250،000 تومان باشد")
                                return
                            }

                            chargeAmount = chargeManualAmount
                        }

                        // Operator 3 allows typed values from 1000 to 200000, which is 10000 to
                        // 2000000 after the multiplication.
                        3 -> {
                            if(chargeManualAmount > 2000000 || chargeManualAmount < 10000){
                                errorToast(requireActivity(), "مبلغ شارژ باید بین 1،000 تا 200،000 تومان باشد")
                                return
                            }

                            chargeAmount = chargeManualAmount
                        }
                    }
                }else{
                    errorToast(requireActivity(), "مبلغ شارژ نامعتبر است!")
                    return
                }
            }

            // The title passed on is the selected charge item's toString, and chargeAmount now
            // holds either the list amount or the validated manual one.
            onChargeSelected?.onChargeSelected(
                CHARGE_TYPE_TOPUP,
                (amountsSpinner.selectedItem as ChargeReadChargeModel).toString(),
                chargeAmount
            )

        } else if (chargeType == CHARGE_TYPE_CARD) {
            // This cast relies on the cards adapter being installed whenever chargeType is card.
            val selectedCard = amountsSpinner.selectedItem as ChargeReadCardModel
            onChargeSelected?.onChargeSelected(CHARGE_TYPE_CARD, selectedCard.toString(), cardId = selectedCard.id)
        }
    }

    // Entered amount times 10, or -1 when the field is empty or not a number
    private fun getManualAmount(): Int? {
        var amount: Int? = -1

        if (manualAmountEt.text.isEmpty()) {
            return amount
        }

        try {
            // A typed 5000 gives 50000; text that is not a valid Int leaves the -1 default, and
            // callBack then shows the invalid amount message.
            amount = (manualAmountEt.text.toString()).toInt() * 10
        } catch (e: Exception) {
        }

        return amount
    }


}
