/*
 * A compound view that holds a number between minValue and maxValue, edited with increase and
 * decrease buttons or by typing into an EditText. Every write goes through the value setter, which
 * clamps the number. When the value changed or the field is empty, the setter writes the text back
 * and notifies onChangeListener. Typed text reaches the setter through a debounced RxBinding
 * stream observed on the main thread. Only the AttributeSet constructor inflates the layout and
 * wires up these views.
 */
package co.ixdara.kroid.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import iran.tikapp.tik.R

import com.jakewharton.rxbinding2.widget.textChanges

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class NumberPicker : LinearLayout {

    private var _value = 1
    var minValue = 1
    var maxValue = 999

    var debounceTime = 300

    var onChangeListener: OnChangeListener? = null
        set(value) {
            field = value
        }

    private var layoutRes: Int = R.layout.number_picker

    var txt_number: EditText? = null

    private val obsDisposable = CompositeDisposable()


    var value: Int
        get() = _value
        set(value) {
            val last = _value
            _value = getFilterValue(value)
            // With a max of 999, setting 1200 stores 999; the text and listener are updated only
            // if 999 differs from the old value or the field is empty.
            if (last != getFilterValue(value) || (txt_number?.text?.isEmpty() ?: false)) {
                _value = getFilterValue(value)
                txt_number?.setText(_value.toString())
                onChangeListener?.onChange(_value)
            }
        }


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)


    private fun init(attrs: AttributeSet) {
        val typeArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.NumberPicker,
                0, 0)
        minValue = typeArray.getInteger(R.styleable.NumberPicker_min, 1)
        maxValue = typeArray.getInteger(R.styleable.NumberPicker_max, 999)


        // This is read after min and max so the initial value is clamped to them; txt_number is
        // not yet inflated, so the text is filled in below.
        value = typeArray.getInteger(R.styleable.NumberPicker_value, minValue)
        debounceTime = typeArray.getInteger(R.styleable.NumberPicker_debounce_time, 300)

        layoutRes = typeArray.getResourceId(R.styleable.NumberPicker_custom_layout, R.layout.number_picker)
        typeArray.recycle()
        val inflated = View.inflate(context, layoutRes, this)
        val btn_decrease = inflated.findViewById<Button>(R.id.btn_decrease)
        val btn_increase = inflated.findViewById<Button>(R.id.btn_increase)
        txt_number = inflated.findViewById<EditText>(R.id.txt_number)
        txt_number?.setText(_value.toString())
        btn_increase.setOnClickListener {
            value = (value + 1)
        }
        btn_decrease.setOnClickListener {
            value = (value - 1)
        }

        // This waits debounceTime ms after the last edit; debounce emits on a background
        // scheduler, so observeOn brings the result back to the main thread before the view is
        // touched.
        txt_number!!.textChanges()
                .debounce(debounceTime.toLong(), TimeUnit.MILLISECONDS)
                .map { text -> getFilterValue(if (text.isNotEmpty()) (text.toString().toIntOrNull() ?: if (text.startsWith("-")) minValue else maxValue) else 0) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { integer ->
                    value =  integer
                }

    }

    /**
     * Clamps t into the range minValue to maxValue; with the defaults, 0 becomes 1 and 1000
     * becomes 999.
     */
    private fun getFilterValue(t: Int) : Int{
        if (t < minValue)
            return minValue
        if (t > maxValue)
            return maxValue
        return t
    }


}
