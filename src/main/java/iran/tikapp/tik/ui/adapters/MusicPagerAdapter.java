/*
 * Shows each MusicItem.X as a circular cover image in an item_music_library row. No text is set
 * and no click handler is attached here.
 */
package iran.tikapp.tik.ui.adapters;

import android.view.View;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.itemModels.items.MusicItem;
import iran.tikapp.tik.ui.widgets.CircleImageView;
import iran.tikapp.tik.util.AppExtensionsKt;

public final class MusicPagerAdapter extends BaseItemAdapter<MusicItem.X> {
    public static final class ViewHolder extends ItemViewHolder<MusicItem.X> {
        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        public void bindItem(MusicItem.X item, int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            CircleImageView logo = (CircleImageView)this.itemView.findViewById(ViewIds.iv_logo);
            Intrinsics.checkExpressionValueIsNotNull(logo, "itemView.iv_logo");
            // The cover string goes to loadSrc unchanged, with no placeholder or fallback source.
            AppExtensionsKt.loadSrc(logo, item.getCover());
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            // getRootView returns the topmost view of the hierarchy the row is attached to, so
            // changeFont here reaches beyond this single row on every bind.
            View rootView = view.getRootView();
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView.rootView");
            FontExtensionsKt.changeFont(rootView);
        }
    }

    @Override
    public ItemType2[] getAdapterItems() {
        return new ItemType2[]{new TypedItemType(R.layout.item_music_library, MusicItem.X.class, ViewHolder.class)};
    }
}
