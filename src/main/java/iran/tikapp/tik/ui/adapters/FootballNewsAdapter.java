/*
 * Fills football news rows with a banner image, view count, time text and title, then applies the
 * app font inside each row. The adapter registers a single row type, so every position uses the
 * football news layout and the ViewHolder below.
 */
package iran.tikapp.tik.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.itemModels.items.FootballItem;
import iran.tikapp.tik.util.AppExtensionsKt;

public final class FootballNewsAdapter extends BaseItemAdapter<FootballItem.Newse> {
    @Override
    public ItemType[] getAdapterItems() {
        // This registration uses the plain ItemType constructor with the layout, model class and
        // holder class; the comments and episodes adapters use TypedItemType.
        return new ItemType[]{new ItemType(R.layout.list_football_news, FootballItem.Newse.class, ViewHolder.class)};
    }

    public static final class ViewHolder extends ItemViewHolder<FootballItem.Newse> {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Every field is set again on each bind, so a recycled row never keeps text or an image
         * from the previous news item.
         */
        @Override
        public void bindItem(FootballItem.Newse newse, int i) {
            View view = this.itemView;
            AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(ViewIds.iv_banner);
            AppExtensionsKt.loadSrc(appCompatImageView, newse.getImage());
            view = this.itemView;
            TextView textView = (TextView) view.findViewById(ViewIds.tv_seen_count);
            // The view count goes through String.valueOf, so a count of 1500 is shown as 1500 with
            // no grouping, and a null boxed value would show as null.
            textView.setText(String.valueOf(newse.getTotalViews()));
            view = this.itemView;
            textView = (TextView) view.findViewById(ViewIds.tv_time);
            textView.setText(newse.getTime());
            view = this.itemView;
            textView = (TextView) view.findViewById(ViewIds.tv_title);
            textView.setText(newse.getTitle());
            view = this.itemView;
            // Fonts are changed only below this row's root_view container, unlike the comments
            // row, which works on the result of getRootView.
            LinearLayout linearLayout = (LinearLayout) view.findViewById(ViewIds.root_view);
            FontExtensionsKt.changeFont(linearLayout);
        }
    }
}
