/*
 * Binds related news entries into list_collection_news rows: a resized image, the agency logo,
 * title and time text, then a click handler. A click opens BaseActivity2 for the item's id with
 * type News. Views are looked up through R.id, and no Intrinsics checks are made on them.
 */
package iran.tikapp.tik.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import iran.tikapp.tik.R;
import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.itemModels.items.NewsItem;
import iran.tikapp.tik.ui.activities.BaseActivity2;
import iran.tikapp.tik.util.AppExtensionsKt;

	public final class NewsRelateAdapter extends BaseItemAdapter<NewsItem.Relate> {

		@Override
		public ItemType2 [] getAdapterItems() {
			return new ItemType2[]{
					new TypedItemType(R.layout.list_collection_news, NewsItem.Relate.class, ViewHolder.class),
			};
		}

		public static final class ViewHolder extends ItemViewHolder<NewsItem.Relate> {

			public ViewHolder(View itemView) {
				super(itemView);
			}

			@Override
			public void bindItem(final NewsItem.Relate item, int position) {

				ImageView news_item_logo = itemView.findViewById(R.id.news_item_logo);
				// The image is requested at 120 by 120; loadImageResized receives these as width
				// and height.
				int width = 120;
				int height = 120;
				AppExtensionsKt.loadImageResized(news_item_logo, item.getImage(), width, height);

				ImageView news_item_agency = itemView.findViewById(R.id.news_item_agency);
				AppExtensionsKt.loadSrc(news_item_agency, item.getAgencyLogo());

				TextView news_item_title = itemView.findViewById(R.id.news_item_title);
				news_item_title.setText(item.getTitle());

				TextView news_item_date = itemView.findViewById(R.id.news_item_date);
				news_item_date.setText(item.getTime());

				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						// The item's id is passed as is, and the type is always ItemType.News
						// regardless of the item.
						getContext().startActivity(BaseActivity2.Companion.createIntent(getContext(), item.getId(), iran.tikapp.tik.models.blockModels.ItemType.News));
					}
				};
				itemView.setOnClickListener(listener);

				// Fonts are changed on itemView after all texts are set.
				FontExtensionsKt.changeFont(itemView);
			}

		}
	}
