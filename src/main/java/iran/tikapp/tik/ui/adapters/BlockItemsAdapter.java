/*
 * Declares one BlockItem view type that inflates list_block_buttons. Its holder's bindItem sets
 * nothing, so each row shows the layout exactly as inflated.
 */
package iran.tikapp.tik.ui.adapters;

import android.view.View;

import app.ui.adapter.BaseItemAdapter;

import iran.tikapp.tik.R;
import iran.tikapp.tik.models.itemModels.BlockItem;

public final class BlockItemsAdapter extends BaseItemAdapter<BlockItem> {
    @Override
    public ItemType2[] getAdapterItems() {
        return new ItemType2[]{
                new TypedItemType(R.layout.list_block_buttons, BlockItem.class, ViewHolder.class)
        };
    }

    public static final class ViewHolder extends ItemViewHolder<BlockItem> {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(BlockItem blockItem, int i) {
        }
    }
}
