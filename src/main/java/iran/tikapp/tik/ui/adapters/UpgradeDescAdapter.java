/*
 * Lists plain strings, one per row, using the list_upgrade_desc layout. Each bound string is
 * written into the row's description text view, and then the app font is reapplied from the row's
 * root view.
 */
package iran.tikapp.tik.ui.adapters;

import android.view.View;
import android.widget.TextView;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;

public final class UpgradeDescAdapter extends BaseItemAdapter<String> {
    @Override
    public BaseItemAdapter.ItemType2[] getAdapterItems() {
        // The single registered type means every String item uses this layout and holder.
        return new BaseItemAdapter.ItemType2[]{new TypedItemType<>(R.layout.list_upgrade_desc, String.class, ViewHolder.class)};
    }

    public static final class ViewHolder extends BaseItemAdapter.ItemViewHolder<String> {
        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindItem(String str, int position) {
            View view = this.itemView;
            // The full string is shown as given, so an empty string leaves a blank row.
            TextView textView = (TextView) view.findViewById(ViewIds.tv_des);
            textView.setText(str);
            View view2 = this.itemView;
            // Font styling runs after the text is set, and it starts from the root view, so it
            // reaches beyond this one row.
            View rootView = view2.getRootView();
            FontExtensionsKt.changeFont(rootView);
        }
    }
}
