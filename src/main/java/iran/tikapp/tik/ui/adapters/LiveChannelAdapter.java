/*
 * Shows Telecast entries in one row layout, list_telecast, through ViewHolder, which fills the
 * poster, duration, title and start time and then restyles fonts.
 */
package iran.tikapp.tik.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.util.AppExtensionsKt;
import iran.tikapp.tik.models.itemModels.items.Telecast;
import iran.tikapp.tik.ui.widgets.FTextView;

public final class LiveChannelAdapter extends BaseItemAdapter<Telecast> {

    public static final class ViewHolder extends ItemHolder<Telecast> {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(Telecast item, int itemPos) {
            // Unlike the BlockItem holders, item isn't null-checked, so a null item throws on its
            // first getter; the casts require these views in the layout to have these types.
            AppExtensionsKt.loadImageCropped((AppCompatImageView) itemView.findViewById(ViewIds.channel_telecast_iv), item.getPoster());
            ((FTextView) itemView.findViewById(ViewIds.channel_telecast_duration)).setText(item.getDuration());
            ((TextView) itemView.findViewById(ViewIds.channel_telecast_title)).setText(item.getTitle());
            ((FTextView) itemView.findViewById(ViewIds.channel_telecast_start)).setText(item.getStartTime());

            // Fonts are changed from the root of the whole hierarchy this row is attached to, not
            // from the row alone.
            FontExtensionsKt.changeFont(itemView.getRootView());
        }
    }

    @Override
    public ItemType2[] getAdapterItems() {
        return new ItemType2[]{
                new TypedItemType<Telecast, ViewHolder>(R.layout.list_telecast, Telecast.class, ViewHolder.class)
        };
    }
}
