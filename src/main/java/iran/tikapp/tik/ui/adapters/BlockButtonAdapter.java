/*
 * Builds the horizontal button strip used by BlockAdapter. Its one view type inflates list_button
 * for each BlockItem, and the holder sets the logo, title, title color and link handling from that
 * item.
 */
package iran.tikapp.tik.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.ui.FontExtensionsKt;

import app.ui.adapter.BaseItemAdapter;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.util.AppExtensionsKt;
import iran.tikapp.tik.util.LinkHandler;
import iran.tikapp.tik.models.itemModels.BlockItem;
import iran.tikapp.tik.models.itemModels.UrlType;
import iran.tikapp.tik.ui.widgets.AutofitTextView;

public final class BlockButtonAdapter extends BaseItemAdapter<BlockItem> {
    @Override
    public ItemType2[] getAdapterItems() {
        return new ItemType2[]{
                new TypedItemType(R.layout.list_button, BlockItem.class, ViewHolder.class)
        };
    }

    public static final class ViewHolder extends ItemViewHolder<BlockItem> {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(BlockItem blockItem, int i) {
            AppExtensionsKt.itemsInRow(this.itemView, 3.0f, true);
            ((AutofitTextView) this.itemView.findViewById(ViewIds.tv_title)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            AppExtensionsKt.loadSrc((AppCompatImageView) this.itemView.findViewById(ViewIds.iv_logo), blockItem.getImageAddress());
            TextView textView;
            int textColor;
            // The title color shows whether the button links anywhere. An item with UrlType.None
            // gets the gray color. Any other URL type gets ViewCompat.MEASURED_STATE_MASK,
            // 0xFF000000, which as a color int is opaque black.
            if (blockItem.getUrlType() != UrlType.None) {
                textView = (AutofitTextView) this.itemView.findViewById(ViewIds.tv_title);
                textColor = ViewCompat.MEASURED_STATE_MASK;
            } else {
                textView = (AutofitTextView) this.itemView.findViewById(ViewIds.tv_title);
                textColor = ContextCompat.getColor(getContext(), R.color.gray);
            }
            textView.setTextColor(textColor);
            AutofitTextView autofitTextView = (AutofitTextView) this.itemView.findViewById(ViewIds.tv_title);
            autofitTextView.setText(blockItem.getTitle());
            Context context = getContext();
            View view = this.itemView;
            // The link handler gets the whole row view, unlike BlockAdapter's banner, which passes
            // only its image view.
            LinkHandler.linkForView(blockItem, context, view);
            View view2 = this.itemView;
            // changeFont runs last, after the title text has been set.
            FontExtensionsKt.changeFont(view2);
        }
    }
}
