/*
 * Binds each episode into a serial list row, showing a fixed label followed by its index and a
 * duration label followed by its duration.
 */
package iran.tikapp.tik.ui.adapters;

import android.view.View;
import android.widget.TextView;

import app.ui.adapter.BaseItemAdapter;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.itemModels.items.MovieItem;

public final class EpisodesAdapter extends BaseItemAdapter<MovieItem.Episode> {
    @Override
    public ItemType[] getAdapterItems() {
        // A single typed row type maps every Episode in the list to the serial item layout and
        // this ViewHolder.
        return new ItemType[]{new TypedItemType(R.layout.layout_serial_item, MovieItem.Episode.class, ViewHolder.class)};
    }

    public static final class ViewHolder extends ItemViewHolder<MovieItem.Episode> {
        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindItem(MovieItem.Episode episode, int i) {
            View view = this.itemView;
            TextView textView = (TextView) view.findViewById(ViewIds.ep_number);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("قسمت ");
            // The index is appended as it is, so an episode with index 3 reads as the label
            // followed by 3, with no offset added.
            stringBuilder.append(episode.getIndex());
            textView.setText(stringBuilder.toString());
            view = this.itemView;
            textView = (TextView) view.findViewById(ViewIds.ep_duration);
            stringBuilder = new StringBuilder();
            stringBuilder.append("مدت: ");
            // The duration is appended without formatting; a null reference would show up as the
            // text null after the prefix.
            stringBuilder.append(episode.getDuration());
            textView.setText(stringBuilder.toString());
        }
    }
}
