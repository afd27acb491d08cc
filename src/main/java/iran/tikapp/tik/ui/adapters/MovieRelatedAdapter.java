/*
 * Binds each related-movie entry into a list_collection_movie row: a picture, the title, a font
 * change and a click handler. The picture source is the cover, falling back to the poster. A click
 * builds a BaseActivity2 intent from the item's id and item type, with defaults substituted for
 * nulls so createIntent always gets non-null arguments, and starts it from the holder's context.
 */
package iran.tikapp.tik.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.itemModels.items.MovieItem;
import iran.tikapp.tik.ui.activities.BaseActivity2;
import iran.tikapp.tik.util.AppExtensionsKt;

public final class MovieRelatedAdapter extends BaseItemAdapter<MovieItem.Relate> {
    public static final class ViewHolder extends ItemViewHolder<MovieItem.Relate> {
        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        public void bindItem(final MovieItem.Relate item, int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            AppCompatImageView logo = (AppCompatImageView)this.itemView.findViewById(ViewIds.iv_logo);
            Intrinsics.checkExpressionValueIsNotNull(logo, "itemView.iv_logo");
            String cover = item.getCover();
            // Prefers the cover and uses the poster only when the cover is null; if both are null,
            // null reaches loadImageHolder together with tik_placeholder.
            if (cover == null) {
                cover = item.getPoster();
            }

            AppExtensionsKt.loadImageHolder(logo, cover, R.drawable.tik_placeholder);
            TextView title = (TextView)this.itemView.findViewById(ViewIds.tv_title);
            Intrinsics.checkExpressionValueIsNotNull(title, "itemView.tv_title");
            title.setText(item.getTitle());
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Context context = ViewHolder.this.getContext();
                    BaseActivity2.Companion companion = BaseActivity2.Companion;
                    Context context2 = ViewHolder.this.getContext();
                    String id = item.getId();
                    // A missing id is replaced by the empty string rather than ending the click
                    // early.
                    if (id == null) {
                        id = "";
                    }

                    iran.tikapp.tik.models.blockModels.ItemType item_type = item.getItemType();
                    // With no item type on the entry the intent is built for ItemType.Movie.
                    if (item_type == null) {
                        item_type = iran.tikapp.tik.models.blockModels.ItemType.Movie;
                    }

                    // context and context2 come from the same getContext() call on the holder: one
                    // starts the activity, the other builds the intent.
                    context.startActivity(companion.createIntent(context2, id, item_type));
                }
            };
            this.itemView.setOnClickListener(listener);
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            // Fonts are changed on this row's itemView only, after the texts are set.
            FontExtensionsKt.changeFont(view);
        }
    }

    @Override
    public ItemType2[] getAdapterItems() {
        // Registers one entry tying list_collection_movie to MovieItem.Relate and this ViewHolder.
        return new ItemType2[]{new TypedItemType(R.layout.list_collection_movie, MovieItem.Relate.class, ViewHolder.class)};
    }
}
