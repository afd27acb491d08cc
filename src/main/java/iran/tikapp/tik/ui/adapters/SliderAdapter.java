/*
 * Shows each BlockItem as a slider card built from the item_slider layout. For every bound item
 * the holder loads the item's image and title, passes the item, context and card view to
 * LinkHandler, and then reapplies the app font across the card's root view.
 */
package iran.tikapp.tik.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.itemModels.BlockItem;
import iran.tikapp.tik.util.AppExtensionsKt;
import iran.tikapp.tik.util.LinkHandler;

public final class SliderAdapter extends BaseItemAdapter<BlockItem> {
    @Override
    public BaseItemAdapter.ItemType2[] getAdapterItems() {
        // Registers a single item type, so every BlockItem in the list is inflated from
        // item_slider and bound by the ViewHolder below.
        return new BaseItemAdapter.ItemType2[]{new TypedItemType<>(R.layout.item_slider, BlockItem.class, ViewHolder.class)};
    }

    public static final class ViewHolder extends BaseItemAdapter.ItemViewHolder<BlockItem> {
        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindItem(BlockItem blockItem, int position) {
            View view = this.itemView;
            ImageView imageView = (ImageView) view.findViewById(ViewIds.iv_banner);
            // the image is loaded with the default rounding
            AppExtensionsKt.loadImageRounded(imageView, blockItem.getImageAddress(), 8);
            View view2 = this.itemView;
            TextView textView = (TextView) view2.findViewById(ViewIds.tv_title);
            textView.setText(blockItem.getTitle());
            Context context = getContext();
            View view3 = this.itemView;
            // Receives the card's own itemView, so whatever LinkHandler sets up is attached to the
            // whole card rather than to the image or title alone.
            LinkHandler.linkForView(blockItem, context, view3);
            View view4 = this.itemView;
            // Uses the root of the view the card is attached to, not just the card, so the font
            // change covers that whole hierarchy on each bind.
            View rootView = view4.getRootView();
            FontExtensionsKt.changeFont(rootView);
        }
    }
}
