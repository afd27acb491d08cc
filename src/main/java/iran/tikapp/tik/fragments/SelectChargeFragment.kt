/*
 * Lets the user pick a top-up kind and amount for a phone number, then hands the choice to a
 * listener. The host calls setChargeData once the view exists; it fills the type spinner from
 * whichever lists operatorData carries. Choosing a type sets selectedType and refills the amount
 * spinner with card models or charge models. The payment button runs submitPayment, which reports
 * a card by its id or a charge by its amount. An amount of -1 means the user types the amount in
 * tomans, and it is checked against a range for some operators.
 */
package iran.tikapp.tik.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import iran.tikapp.tik.R
import iran.tikapp.tik.models.OperatorHelper
import iran.tikapp.tik.models.chargeModels.ChargeReadCardModel
import iran.tikapp.tik.models.chargeModels.ChargeReadChargeModel
import iran.tikapp.tik.models.chargeModels.ChargeReadModel
import iran.tikapp.tik.ui.widgets.FButtonCompat
import iran.tikapp.tik.ui.widgets.FEditText
import iran.tikapp.tik.util.errorToast

class SelectChargeFragment : Fragment() {

    /**
     * When this is null, submitPayment still validates but reports the choice to nobody.
     */
    private var listener: OnChargeSelectedListener? = null

    private var phoneNumber: String? = null
    private var operatorId: Int? = null
    private var operatorData: ChargeReadModel? = null
    /**
     * Stays null until the type spinner first calls back; submitPayment handles null like the card
     * type.
     */
    private var selectedType: Int? = null
    /**
     * Comes from the charge spinner; -1 marks the manual-entry option.
     */
    private var selectedAmount: Int? = null

    /**
     * These are assigned in onViewCreated, so calling setChargeData earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var operatorLogoIv: AppCompatImageView
    private lateinit var phoneNumberTv: TextView
    private lateinit var typesSpinner: Spinner
    private lateinit var amountsSpinner: Spinner
    private lateinit var manualAmountEt: EditText

    /**
     * A card choice passes its id with a null amount, and a charge choice passes its amount with a
     * null id.
     */
    interface OnChargeSelectedListener {
        fun onChargeSelected(
            type: Int,
            label: String,
            amount: Int? = null,
            id: String? = null,
        )
    }

    /**
     * Each spinner row shows the model's toString. The item listener is cleared so a charge
     * listener left from before stops writing selectedAmount.
     */
    private fun populateCardAmounts(list: ArrayList<ChargeReadCardModel>?) {
        // With a null list the spinner keeps its previous adapter and rows.
        if (list == null) {
            return
        }
        val adapter =
            ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, list)

        amountsSpinner.adapter = adapter
        amountsSpinner.onItemSelectedListener = null
        manualAmountEt.visibility = View.INVISIBLE
    }

    private fun populateChargeAmounts(charges: ArrayList<ChargeReadChargeModel>?) {
        if (charges == null) {
            return
        }

        val adapter =
            ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, charges)
        amountsSpinner.adapter = adapter
        amountsSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                // The position indexes charges directly, because the adapter was built from this
                // same list.
                selectedAmount = charges[position].amount
                // INVISIBLE rather than GONE keeps the field's layout space, so rows below don't
                // shift.
                manualAmountEt.visibility = when (selectedAmount) {
                    -1 -> View.VISIBLE
                    else -> View.INVISIBLE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun submitPayment() {
        // This is the card path. The safe cast returns quietly when nothing is selected or the
        // spinner doesn't hold card models.
        if (selectedType == null || selectedType != chargeTypeId) {
            // submit card payment
            val charge = amountsSpinner.selectedItem as? ChargeReadCardModel ?: return

            listener?.onChargeSelected(
                type = cardTypeId,
                label = charge.toString(),
                amount = null,
                id = charge.id
            )
            return
        }

        // submit charge payment
        var chargeAmount = selectedAmount
        // The spinner amount passes through unchanged unless it is the -1 manual marker.
        if (selectedAmount != null && selectedAmount!! == -1) {
            // manual entry
            val manualAmount = this.parseManualAmount()

            if (manualAmount == null) {
                errorToast(requireActivity(), "مبلغ شارژ نامعتبر است!")
                return
            }

            // The range check only applies to operator ids 2 and 3. Empty or non-numeric input
            // comes back from parseManualAmount as null and is rejected above.
            when (operatorId) {
                // Bounds are in rials. Typing 250,000 tomans gives 2,500,000 and passes, while 999
                // tomans gives 9,990, below 10,000, and is rejected.
                2 -> {
                    // validate manual amount range
                    if (manualAmount > 2_500_000 || manualAmount < 10_000) {
                        errorToast(
                            requireActivity(),
                            "مبلغ شارژ باید بین  1،000 تا 250،000 تومان باشد",
                        )
                        return
                    }
                    chargeAmount = manualAmount
                }
                // The same check with a 2,000,000-rial ceiling, so 200,001 tomans gives 2,000,010
                // and is rejected.
                3 -> {
                    // validate manual amount range
                    if (manualAmount > 2_000_000 || manualAmount < 10_000) {
                        errorToast(
                            requireActivity(),
                            "مبلغ شارژ باید بین 1،000 تا 200،000 تومان باشد",
                        )
                        return
                    }
                    chargeAmount = manualAmount
                }
                else -> chargeAmount = manualAmount
            }
        }

        // The cast expects charge models in the amount spinner, which the type spinner callback
        // provides when it sets chargeTypeId.
        listener?.onChargeSelected(
            type = chargeTypeId,
            label = (amountsSpinner.selectedItem as ChargeReadChargeModel).toString(),
            amount = chargeAmount,
            id = null
        )
    }

    private fun parseManualAmount(): Int? {
        if (manualAmountEt.text.isEmpty()) {
            // returning null; it will be handled
            // outside the scope of this function.
            return null
        }

        // NOTE: user input is in tomans but the amount is in
        // rials, so we should multiply it by 10 to get the correct
        // amount in rial.
        return try {
            // Input is in tomans and the charge amount in rials, so 1,000 typed becomes 10,000.
            // Empty, non-numeric, non-positive or overflowing input comes back as null.
            val tomans = manualAmountEt.text.toString().toInt()
            // The upper bound 214,748,364 keeps the multiply inside Int, giving at most
            // 2,147,483,640. Zero and negative values fall outside 1.. and return null.
            if (tomans !in 1..Int.MAX_VALUE / 10) null else tomans * 10
        } catch (e: Exception) {
            // toInt throws NumberFormatException for non-numeric or out-of-range text, and this
            // turns it into null.
            null
        }
    }

    private fun bindOptions() {
        // The companion is passed the nullable operatorId as set by setChargeData.
        operatorLogoIv.setImageResource((OperatorHelper.Companion as OperatorHelper.Companion).idToLogo(operatorId))
        phoneNumberTv.text = phoneNumber

        // fixme: use string resources
        val options = ArrayList<String>()
        // Direct charge is added first, so when it exists position 0 selects it.
        if (operatorData?.charges != null) {
            options.add("شارژ مستقیم")
        }
        if (operatorData?.cards != null) {
            options.add("کارت شارژ")
        }
        typesSpinner.adapter =
            ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, options)
        typesSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                // The branch matches on the shown label. Any label other than the card one falls
                // into the charge branch.
                when (parent?.getItemAtPosition(position).toString()) {
                    "کارت شارژ" -> {
                        selectedType = cardTypeId
                        populateCardAmounts(operatorData?.cards)
                    }
                    else -> {
                        selectedType = chargeTypeId
                        populateChargeAmounts(operatorData?.charges)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // This asks for the first option so the listener above fills the amount spinner. With an
        // empty options list nothing is filled.
        typesSpinner.setSelection(0)
    }

    fun setListener(listener: OnChargeSelectedListener) {
        this.listener = listener
    }

    /**
     * This needs views bound first, because bindOptions writes to the lateinit views straight
     * away.
     */
    fun setChargeData(phoneNumber: String, operatorId: Int, operatorData: ChargeReadModel) {
        this.phoneNumber = phoneNumber
        this.operatorId = operatorId
        this.operatorData = operatorData

        bindOptions()
    }

    /**
     * The getters expose the type ids so a host can read the type passed to onChargeSelected; the
     * ids themselves stay private.
     */
    companion object {
        fun newInstance() = SelectChargeFragment()

        fun getChargeTypeId(): Int {
            return chargeTypeId
        }

        fun getCardTypeId(): Int {
            return cardTypeId
        }

        private var chargeTypeId: Int = 1;
        private var cardTypeId: Int = 2;
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_select_charge, container, false)
    }

    /**
     * Views are looked up from R.layout.fragment_select_charge. The ids must exist there, or
     * findViewById returns null and the non-null assignment throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        operatorLogoIv = view.findViewById<AppCompatImageView>(R.id.charge_operatorLogo_iv)
        phoneNumberTv = view.findViewById<TextView>(R.id.charge_phoneNumber_tv)
        typesSpinner = view.findViewById<AppCompatSpinner>(R.id.charge_chargeType_sp)
        amountsSpinner = view.findViewById<AppCompatSpinner>(R.id.charge_chargeAmount_sp)
        manualAmountEt = view.findViewById<FEditText>(R.id.charge_manualAmount_et)

        // Each click rereads the current spinner state and manual text rather than any cached
        // choice.
        view.findViewById<FButtonCompat>(R.id.charge_payment_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    submitPayment()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
