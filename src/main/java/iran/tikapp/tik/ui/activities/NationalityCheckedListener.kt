/*
 * Handles the nationality radio group in a passenger dialog. It writes the chosen Nationality into
 * a Ref holder, which the code that passed it in also sees. It then shows either the national-code
 * field or the passport and nationality fields.
 */
package iran.tikapp.tik.ui.activities

import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import iran.tikapp.tik.R
import iran.tikapp.tik.models.airplanTicketModels.Nationality
import kotlin.jvm.internal.Ref

internal class NationalityCheckedListener(
    private val nationality: Ref.ObjectRef<Nationality>,
    private val dialog: AlertDialog
) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any id other than rb_iran counts as foreign, including -1 when the group's check is
        // cleared.
        nationality.element = if (checkedId == R.id.rb_iran) Nationality.Iranian else Nationality.Foriegn
        val optionIvisibility = if (checkedId == R.id.rb_iran) View.VISIBLE else View.GONE
        val forignVisibility = if (checkedId == R.id.rb_iran) View.GONE else View.VISIBLE
        // Each !! throws a NullPointerException if the dialog lacks that view.
        dialog.findViewById<View>(R.id.tv_code_melli)!!.visibility = optionIvisibility
        dialog.findViewById<View>(R.id.tv_passport)!!.visibility = forignVisibility
        dialog.findViewById<View>(R.id.tv_passport_expire_date)!!.visibility = forignVisibility
        dialog.findViewById<View>(R.id.sp_nationality)!!.visibility = forignVisibility
        dialog.findViewById<View>(R.id.tv_nationality_text)!!.visibility = forignVisibility
    }
}
