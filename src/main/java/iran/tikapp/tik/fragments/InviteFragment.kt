/*
 * Shows the hosting activity's contact list in a vertical RecyclerView that is built in code
 * instead of inflated from a layout. onCreateView creates the list with a linear layout manager
 * and divider lines. onViewCreated attaches the contactAdapter owned by InviteActivity, so the
 * fragment casts its context and works only when hosted by that activity.
 */
package iran.tikapp.tik.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseFragment
import iran.tikapp.tik.ui.activities.InviteActivity

class InviteFragment : BaseFragment() {
  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ) = RecyclerView(context!!).apply {
    layoutManager = LinearLayoutManager(this@InviteFragment.context)
    addItemDecoration(DividerItemDecoration(activity, LinearLayoutManager.VERTICAL))
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    (view as RecyclerView).adapter = (context as InviteActivity).contactAdapter
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
