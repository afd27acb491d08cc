package iran.tikapp.tik.ui.activities

import c.f.b.x.a_2
import iran.tikapp.tik.models.billModels.BillPecPaymentEnDataModel

/**
 * Passed with enData to e_2().a in sendInquiry, which yields BillPecPaymentEnDataModel.
 */
class BillPecPaymentTypeToken : a_2<BillPecPaymentEnDataModel>()
