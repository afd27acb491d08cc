package iran.tikapp.tik.ui.activities

import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.models.billModels.BillPecPaymentEnDataModel

/**
 * Passed with enData to Gson().fromJson in sendInquiry, which yields BillPecPaymentEnDataModel.
 */
class BillPecPaymentTypeToken : TypeToken<BillPecPaymentEnDataModel>()
