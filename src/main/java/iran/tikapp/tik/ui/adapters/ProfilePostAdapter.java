/*
 * Shows a profile's posts as photo tiles. Each photo URL is passed through toHttp and loaded by
 * Glide at 200 by 200 into an AspectRatioImageView. A click opens BaseActivity2 for the post's id
 * with type ProfileItem, and fonts are changed on the row.
 */
package iran.tikapp.tik.ui.adapters;

import android.content.Context;
import android.view.View;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.itemModels.items.ProfileItem;
import iran.tikapp.tik.ui.activities.BaseActivity2;
import iran.tikapp.tik.ui.widgets.AspectRatioImageView;
import iran.tikapp.tik.util.AppExtensionsKt;

public final class ProfilePostAdapter extends BaseItemAdapter<ProfileItem.Post> {
    public static final class ViewHolder extends ItemViewHolder<ProfileItem.Post> {
        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        public void bindItem(final ProfileItem.Post item, int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            // Glide.with is given the image view itself, so the request follows that view's
            // lifecycle; override(200, 200) makes Glide size the image at 200 by 200 instead of
            // the view's measured size.
            RequestBuilder requestBuilder = Glide.with((AspectRatioImageView)this.itemView.findViewById(ViewIds.iv)).load(AppExtensionsKt.toHttp(item.getPhoto())).override(200, 200);
            AspectRatioImageView imageView = (AspectRatioImageView)this.itemView.findViewById(ViewIds.iv);
            // into starts the load into the view, and Glide replaces any earlier request that was
            // targeting the same view.
            requestBuilder.into(imageView);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Context context = ViewHolder.this.getContext();
                    BaseActivity2.Companion companion = BaseActivity2.Companion;
                    Context context2 = ViewHolder.this.getContext();
                    // The post's id is passed straight to createIntent, with the type fixed to
                    // ItemType.ProfileItem.
                    String id = item.getId();

                    context.startActivity(companion.createIntent(context2, id, iran.tikapp.tik.models.blockModels.ItemType.ProfileItem));
                }
            };
            this.itemView.setOnClickListener(listener);
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            FontExtensionsKt.changeFont(view);
        }
    }

    @Override
    public ItemType2[] getAdapterItems() {
        // Registers one entry tying list_profile_post to ProfileItem.Post and this ViewHolder.
        return new ItemType2[]{new TypedItemType(R.layout.list_profile_post, ProfileItem.Post.class, ViewHolder.class)};
    }
}
