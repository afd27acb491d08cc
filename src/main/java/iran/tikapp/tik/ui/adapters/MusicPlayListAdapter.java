/*
 * Fills a list_music_playlist row for each MusicItem.X: title, singer, a circular avatar from the
 * cover, and a rating bar set from the average vote. The isPlaying flag then chooses between
 * showing the music_equlizer drawable, loaded through Glide, and hiding the equalizer view. Fonts
 * are changed last, on the root view.
 */
package iran.tikapp.tik.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.itemModels.items.MusicItem;
import iran.tikapp.tik.ui.widgets.CircleImageView;
import iran.tikapp.tik.util.AppExtensionsKt;

public final class MusicPlayListAdapter extends BaseItemAdapter<MusicItem.X> {
    public static final class ViewHolder extends ItemViewHolder<MusicItem.X> {
        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        public void bindItem(MusicItem.X item, int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            TextView title = (TextView)this.itemView.findViewById(ViewIds.tv_title);
            Intrinsics.checkExpressionValueIsNotNull(title, "itemView.tv_title");
            title.setText(item.getTitle());
            TextView singer = (TextView)this.itemView.findViewById(ViewIds.tv_singer);
            Intrinsics.checkExpressionValueIsNotNull(singer, "itemView.tv_singer");
            singer.setText(item.getSinger());
            CircleImageView avatar = (CircleImageView)this.itemView.findViewById(ViewIds.iv_avatar);
            Intrinsics.checkExpressionValueIsNotNull(avatar, "itemView.iv_avatar");
            AppExtensionsKt.loadSrc(avatar, item.getCover());
            AppCompatRatingBar ratingBar = (AppCompatRatingBar)this.itemView.findViewById(ViewIds.ratingBar_score);
            Intrinsics.checkExpressionValueIsNotNull(ratingBar, "itemView.ratingBar_score");
            // getAvgVote goes straight to setRating; the rating bar's own star count and step size
            // decide how a value such as 3.5 is drawn.
            ratingBar.setRating(item.getAvgVote());
            // Both branches set the equalizer's visibility explicitly, because a reused holder may
            // still carry VISIBLE from an item that was playing.
            if (item.isPlaying()) {
                AppCompatImageView equalizer = (AppCompatImageView)this.itemView.findViewById(ViewIds.music_list_equalizer);
                Intrinsics.checkExpressionValueIsNotNull(equalizer, "itemView.music_list_equalizer");
                equalizer.setVisibility(View.VISIBLE);
                // Glide.with(getContext()) ties the load to the holder's context; fitCenter scales
                // the drawable to fit inside the view while keeping its aspect ratio.
                RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(this.getContext()).load(R.drawable.music_equlizer).apply(new RequestOptions().fitCenter());
                AppCompatImageView equalizerView = (AppCompatImageView)this.itemView.findViewById(ViewIds.music_list_equalizer);
                // The equalizer view is looked up a second time for into; the null check covers
                // the target that into returns.
                Intrinsics.checkExpressionValueIsNotNull(requestBuilder.into(equalizerView), "Glide.with(context)\n    …iew.music_list_equalizer)");
            } else {
                AppCompatImageView equalizer = (AppCompatImageView)this.itemView.findViewById(ViewIds.music_list_equalizer);
                Intrinsics.checkExpressionValueIsNotNull(equalizer, "itemView.music_list_equalizer");
                // GONE rather than INVISIBLE, so the hidden equalizer takes no space in the row.
                equalizer.setVisibility(View.GONE);
            }

            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            View rootView = view.getRootView();
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView.rootView");
            // Like the pager adapter, fonts are changed on the whole root view, not just this row.
            FontExtensionsKt.changeFont(rootView);
        }
    }

    @Override
    public ItemType2[] getAdapterItems() {
        return new ItemType2[]{new TypedItemType(R.layout.list_music_playlist, MusicItem.X.class, ViewHolder.class)};
    }
}
