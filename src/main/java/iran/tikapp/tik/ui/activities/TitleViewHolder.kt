/*
 * RecyclerView holder that finds its title TextView once on creation; bind sets that text, which
 * may be null.
 */
package iran.tikapp.tik.ui.activities

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import iran.tikapp.tik.R

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view){
    private val titleTv : TextView = view.findViewById(R.id.transactions_title_tv)
    fun bind(title : String?){
        titleTv.text = title
    }
}
