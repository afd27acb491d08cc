/*
 * Shows a spinner of charge cards with the phone number and operator logo taken from the host
 * ChargeActivity, and passes pay button taps to that activity's doPayment. Views and the inner
 * SpinnerAdapter are set up in onViewCreated. The card list arrives later through setCards, which
 * fills the adapter and reads the header values from the activity at that moment.
 */
package iran.tikapp.tik.ui.fragments.cardCharge

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatSpinner
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import iran.tikapp.tik.R
import iran.tikapp.tik.models.OperatorHelper
import iran.tikapp.tik.models.cardChargeModels.ChargeCardModel
import iran.tikapp.tik.ui.activities.ChargeActivity
import iran.tikapp.tik.ui.widgets.FButtonCompat

class ChooseCardFragment : Fragment() {

    companion object {
        fun newInstance(): ChooseCardFragment {
            val fragment = ChooseCardFragment()
            return fragment
        }
    }

    private lateinit var phoneNumberTv: TextView
    private lateinit var operatorLogo: ImageView
    /**
     * Null until onViewCreated creates it. setCards dereferences it with !!, so setCards must not
     * be called before the view exists.
     */
    private var adapter: SpinnerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choose_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneNumberTv = view.findViewById(R.id.cardCharge_tv_number)
        operatorLogo = view.findViewById(R.id.cardCharge_iv_avatar)
        adapter = SpinnerAdapter()

        val spinner = view.findViewById<AppCompatSpinner>(R.id.cardCharge_spinner)
        spinner.adapter = adapter
        // The host must be a ChargeActivity, because this cast throws for any other activity.
        requireView().findViewById<FButtonCompat>(R.id.cardCharge_btn_pay).setOnClickListener {
            (activity as ChargeActivity).doPayment()
        }
    }

    /**
     * The phone number and operator logo are read fresh from the activity on every call, so a
     * second call refreshes the header along with the card list.
     */
    fun setCards(cardsList: ArrayList<ChargeCardModel>) {
        adapter!!.setItems(cardsList)
        phoneNumberTv.text = (activity as ChargeActivity).getPhoneNumber()
        operatorLogo.setImageResource(OperatorHelper.idToLogo((activity as ChargeActivity).getSelectedOperator()))
    }

    inner class SpinnerAdapter : BaseAdapter() {
        /**
         * Starts empty, so the spinner shows no cards until setItems is called.
         */
        private var cardsList: ArrayList<ChargeCardModel> = arrayListOf()

        override fun getItem(position: Int): ChargeCardModel {
            return cardsList[position]
        }

        override fun getCount(): Int {
            return cardsList.size
        }

        /**
         * Keeps the caller's list reference rather than a copy. notifyDataSetChanged makes the
         * spinner query getCount and getView again.
         */
        fun setItems(cardsList: ArrayList<ChargeCardModel>) {
            this.cardsList = cardsList
            notifyDataSetChanged()
        }

        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            val view = LayoutInflater.from(this@ChooseCardFragment.context).inflate(android.R.layout.simple_list_item_1, null)
            val view1: TextView = view.findViewById(android.R.id.text1)

            val item = getItem(position)

            view1.text = item.title

            return view
        }

        /**
         * The position doubles as the id, so the card at index 2 reports id 2.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }
}
