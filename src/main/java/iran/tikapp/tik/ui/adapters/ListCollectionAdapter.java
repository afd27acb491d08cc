/*
 * Binds BlockItem rows for one content kind, fixed when the adapter is built, into list rows
 * through BaseRecyclerAdapter. getAdapterItems pairs each row layout with a filter and a holder
 * class. Every filter except the last compares only the adapter's type field, so it gives the same
 * answer for every item, and the last filter accepts everything. Each holder finds its views in
 * bindItem, fills them from the item while tolerating a null item, and sets a click listener that
 * opens BaseActivity2 for the item's id with that holder's ItemType. Title-based holders call
 * TitleListViewHolder.bindItem first, so the title and font change happen before their own fields
 * are set.
 */
package iran.tikapp.tik.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.FontExtensionsKt;

import kotlin.jvm.functions.Function1;

import iran.tikapp.tik.R;
import iran.tikapp.tik.util.AppExtensionsKt;
import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.itemModels.BlockItem;
import iran.tikapp.tik.ui.activities.BaseActivity2;

public final class ListCollectionAdapter extends BaseRecyclerAdapter<BlockItem> {

    /**
     * Set once in the constructor and never changed; every type filter in getAdapterItems tests
     * only this field, never the item it is given.
     */
    private final ItemType type;

    public ListCollectionAdapter(ItemType type) {
        this.type = type;
    }

    /**
     * Base for the title-bearing holders: puts the item's title into tv_title and restyles fonts
     * across the row. The tv_title lookup is null-checked, so a layout without that view still
     * binds, and a null item sets the text to null.
     */
    public static class TitleListViewHolder extends ItemViewHolder<BlockItem> {
        public TitleListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(BlockItem blockItem, int itemPos) {
            TextView title = itemView.findViewById(R.id.tv_title);
            if (title != null) title.setText(blockItem == null ? null : blockItem.getTitle());
            FontExtensionsKt.changeFont(itemView);
        }
    }

    /**
     * Adds a logo from getImageAddress through loadSrc, which, unlike the other image loads in
     * this adapter, is given no placeholder drawable.
     */
    public static class LogoTitleListViewHolder extends TitleListViewHolder {
        public LogoTitleListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(BlockItem blockItem, int itemPos) {
            super.bindItem(blockItem, itemPos);
            ImageView title = itemView.findViewById(R.id.iv_logo);
            AppExtensionsKt.loadSrc(title, blockItem == null ? null : blockItem.getImageAddress());
        }
    }

    /**
     * Music row: cover image with a placeholder, a singer line, a hidden lock view, and a click
     * that opens BaseActivity2 with ItemType.Music.
     */
    public static final class MusicListViewHolder extends TitleListViewHolder {
        public MusicListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(BlockItem blockItem, int itemPos) {
            super.bindItem(blockItem, itemPos);
            ImageView title = itemView.findViewById(R.id.iv_logo);

            AppExtensionsKt.loadImageHolder(title,
                    blockItem == null ? null : blockItem.getCover(),
                    R.drawable.tik_placeholder);

            final TextView dtTv = itemView.findViewById(R.id.tv_singer);
            dtTv.setText(blockItem == null ? null : blockItem.getSinger());

            View v = itemView.findViewById(R.id.lock);
            // The lock view is set to GONE on every bind, so a recycled row never shows it.
            v.setVisibility(View.GONE);
            // A null item or a null id is turned into an empty id string before the intent is
            // built; the lambda captures this bind's item, so each rebind replaces the listener
            // with one for the new item.
            itemView.setOnClickListener(v1 -> getContext().startActivity(BaseActivity2.Companion.createIntent(getContext(), blockItem == null || blockItem.getId() == null ? "" : blockItem.getId(), ItemType.Music)));
        }
    }

    /**
     * Movie row, sharing the list_collection_movie layout with series rows; it shows the genre
     * text in tv_gener.
     */
    public static final class MovieListViewHolder extends TitleListViewHolder {
        public MovieListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(BlockItem blockItem, int itemPos) {
            super.bindItem(blockItem, itemPos);
            // A non-null cover wins even when it is an empty string; only a null cover falls back
            // to the poster, and a null item passes a null source.
            ImageView title = itemView.findViewById(R.id.iv_logo);

            // falls back to the poster when there is no cover
            AppExtensionsKt.loadImageHolder(
                    title,
                    blockItem == null ? null : blockItem.getCover() != null ? blockItem.getCover() : blockItem.getPoster(),
                    R.drawable.tik_placeholder);

            final TextView dtTv = itemView.findViewById(R.id.tv_gener);
            dtTv.setText(blockItem == null ? null : blockItem.getGeners());

            View v = itemView.findViewById(R.id.lock);
            v.setVisibility(View.GONE);

            itemView.setOnClickListener(v1 -> getContext().startActivity(BaseActivity2.Companion.createIntent(getContext(), blockItem == null || blockItem.getId() == null ? "" : blockItem.getId(), ItemType.Movie)));
        }
    }

    /**
     * Series row that reuses the movie layout: loads the poster instead of the cover, hides the
     * genre line and lengthens the title's bottom padding.
     */
    public static final class SeriesListViewHolder extends TitleListViewHolder {
        /**
         * Bottom padding of tv_title as inflated, read once here. bindItem always adds to this
         * stored value rather than to the current padding, so rebinding a recycled holder doesn't
         * keep growing it: a 4dp base stays at 12dp after any number of binds.
         */
        private final int titleBasePaddingBottom;

        public SeriesListViewHolder(View itemView) {
            super(itemView);
            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            // Unlike the base bind, this lookup isn't null-checked, so the layout must contain
            // tv_title or construction throws.
            titleBasePaddingBottom = tvTitle.getPaddingBottom();
        }

        @Override
        public void bindItem(BlockItem blockItem, int itemPos) {
            super.bindItem(blockItem, itemPos);
            ImageView title = itemView.findViewById(R.id.iv_logo);
            AppExtensionsKt.loadImageHolder(title, blockItem == null ? null : blockItem.getPoster(), R.drawable.tik_placeholder);

            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            // Adds 8dp to the bottom padding the title had when the holder was created. For
            // example, 4dp becomes 12dp.
            tvTitle.setPadding(
                    tvTitle.getPaddingLeft(),
                    tvTitle.getPaddingTop(),
                    tvTitle.getPaddingRight(),
                    titleBasePaddingBottom + AppExtensionsKt.dpToPx(8, tvTitle.getContext()));

            // Hidden on each bind because the shared movie layout shows this genre view.
            AppExtensionsKt.hideView(itemView.findViewById(R.id.tv_gener));

            View v = itemView.findViewById(R.id.lock);
            v.setVisibility(View.GONE);
            itemView.setOnClickListener(v1 -> getContext().startActivity(BaseActivity2.Companion.createIntent(getContext(), blockItem == null || blockItem.getId() == null ? "" : blockItem.getId(), ItemType.Series)));
        }
    }

    /**
     * Channel row: loads the item's logo into iv_logo with a placeholder and opens BaseActivity2
     * with ItemType.Channel on click.
     */
    public static final class ChannelListViewHolder extends TitleListViewHolder {
        public ChannelListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(BlockItem blockItem, int itemPos) {
            super.bindItem(blockItem, itemPos);
            ImageView logo = itemView.findViewById(R.id.iv_logo);
            AppExtensionsKt.loadImageHolder(logo, blockItem == null ? null : blockItem.getLogo(), R.drawable.tik_placeholder);
            itemView.setOnClickListener(v -> getContext()
                    .startActivity(BaseActivity2
                            .Companion
                            .createIntent(getContext(), blockItem == null || blockItem.getId() == null ? "" : blockItem.getId(), ItemType.Channel)));
        }
    }

    /**
     * News row with its own layout and view ids instead of the title-based base; it sets every
     * view and the listener, then restyles fonts last.
     */
    public static final class NewsListViewHolder extends ItemViewHolder<BlockItem> {
        public NewsListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(BlockItem blockItem, int itemPos) {
            final ImageView cover = itemView.findViewById(R.id.news_item_logo);
            // The image goes through loadImageResized with fixed 120 and 120 size arguments; the
            // agency logo uses loadSrc with no placeholder.
            AppExtensionsKt.loadImageResized(cover, blockItem == null ? null : blockItem.getImage(), 120, 120);
            final ImageView agency = itemView.findViewById(R.id.news_item_agency);
            AppExtensionsKt.loadSrc(agency, blockItem == null ? null : blockItem.getAgencyLogo());
            final TextView title = itemView.findViewById(R.id.news_item_title);
            title.setText(blockItem == null ? null : blockItem.getTitle());
            final TextView date = itemView.findViewById(R.id.news_item_date);
            date.setText(blockItem == null ? null : blockItem.getTime());

            itemView.setOnClickListener(v -> getContext()
                    .startActivity(BaseActivity2
                            .Companion
                            .createIntent(getContext(), blockItem == null || blockItem.getId() == null ? "" : blockItem.getId(), ItemType.News)));
            FontExtensionsKt.changeFont(itemView);
        }
    }

    /**
     * list collection for books
     */
    public static final class BookListViewHolder extends ItemViewHolder<BlockItem> {
        public BookListViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Fills cover, title and price; the price view always gets text, either a formatted amount
         * or the free label.
         */
        @Override
        public void bindItem(BlockItem blockItem, int itemPos) {
            ImageView imageView = itemView.findViewById(R.id.bookListItem_cover_imageView);
            AppExtensionsKt.loadImageHolder(imageView, blockItem == null ? null : blockItem.getCover(), R.drawable.tik_placeholder);

            TextView titleTextView = itemView.findViewById(R.id.bookListItem_title_textView);
            titleTextView.setText(blockItem == null ? null : blockItem.getTitle());

            TextView priceTextView = itemView.findViewById(R.id.bookListItem_price_textView);
            // Null and non-positive prices both show the free label, and only a positive price is
            // formatted with the toman suffix; for example, null or 0 gives the free label, while
            // 15000 goes to formatAmount(15000, true, true, "تومان").
            Integer price = blockItem == null ? null : blockItem.getPrice();
            String priceText = (price != null ? price : 0) > 0 ?
                    AppExtensionsKt.formatAmount(price, true, true, "تومان") :
                    "رایگان";
            priceTextView.setText(priceText);

            itemView.setOnClickListener(v -> getContext()
                    .startActivity(BaseActivity2
                            .Companion
                            .createIntent(getContext(), blockItem == null || blockItem.getId() == null ? "" : blockItem.getId(), ItemType.Book)));
            FontExtensionsKt.changeFont(itemView);
        }
    }

    /**
     * Profile row: avatar in iv_logo, and a lock view with id iv_lock, a different id from the
     * lock view the media rows hide.
     */
    public static final class ProfileListViewHolder extends TitleListViewHolder {
        public ProfileListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(BlockItem blockItem, int itemPos) {
            super.bindItem(blockItem, itemPos);

            ImageView avatar = itemView.findViewById(R.id.iv_logo);
            AppExtensionsKt.loadImageHolder(avatar, blockItem == null ? null : blockItem.getAvatar(), R.drawable.tik_placeholder);
            itemView.findViewById(R.id.iv_lock).setVisibility(View.GONE);
            itemView.setOnClickListener(v -> getContext().startActivity(BaseActivity2.Companion.createIntent(getContext(), blockItem == null || blockItem.getId() == null ? "" : blockItem.getId(), ItemType.Profile)));
        }
    }

    /**
     * Fallback row for an adapter type that none of the other entries accepts; it shows a
     * diagnostic line instead of content.
     */
    public static final class NotFoundHolder extends ItemViewHolder<BlockItem> {
        public NotFoundHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(BlockItem blockItem, int itemPos) {
            final TextView tv = itemView.findViewById(R.id.tv_title);
            // String concatenation prints null for a missing item or field, so a null item shows
            // "layout-not-found: null | null" and an item with id 7 and title A shows
            // "layout-not-found: 7 | A".
            tv.setText("layout-not-found: " + (blockItem == null ? null : blockItem.getId()) + " | " + (blockItem == null ? null : blockItem.getTitle()));
        }
    }

    /**
     * Each entry pairs a layout, a filter and a holder class. Movie and Series share
     * list_collection_movie and differ only in their holder. The always-true not-found entry sits
     * last, so a lookup that takes the first matching entry reaches it only when type is none of
     * the seven listed kinds, for example when type is null.
     */
    @Override
    public AdapterItemHolder<BlockItem>[] getAdapterItems() {
        return new AdapterItemHolder[]{
                new AdapterItemHolder<>(
                        R.layout.list_collection_music,
                        new Function1<BlockItem, Boolean>() {
                            @Override
                            public Boolean invoke(BlockItem it) {
                                return type == ItemType.Music;
                            }
                        },
                        MusicListViewHolder.class),
                new AdapterItemHolder<>(
                        R.layout.list_collection_movie,
                        new Function1<BlockItem, Boolean>() {
                            @Override
                            public Boolean invoke(BlockItem it) {
                                return type == ItemType.Movie;
                            }
                        },
                        MovieListViewHolder.class),
                new AdapterItemHolder<>(
                        R.layout.list_collection_movie,
                        new Function1<BlockItem, Boolean>() {
                            @Override
                            public Boolean invoke(BlockItem it) {
                                return type == ItemType.Series;
                            }
                        },
                        SeriesListViewHolder.class),
                new AdapterItemHolder<>(
                        R.layout.list_collection_channel,
                        new Function1<BlockItem, Boolean>() {
                            @Override
                            public Boolean invoke(BlockItem it) {
                                return type == ItemType.Channel;
                            }
                        },
                        ChannelListViewHolder.class),
                new AdapterItemHolder<>(
                        R.layout.list_collection_news,
                        new Function1<BlockItem, Boolean>() {
                            @Override
                            public Boolean invoke(BlockItem it) {
                                return type == ItemType.News;
                            }
                        },
                        NewsListViewHolder.class),
                new AdapterItemHolder<>(
                        R.layout.list_collection_profile,
                        new Function1<BlockItem, Boolean>() {
                            @Override
                            public Boolean invoke(BlockItem it) {
                                return type == ItemType.Profile;
                            }
                        },
                        ProfileListViewHolder.class),
                new AdapterItemHolder<>(
                        R.layout.list_collection_book,
                        new Function1<BlockItem, Boolean>() {
                            @Override
                            public Boolean invoke(BlockItem it) {
                                return type == ItemType.Book;
                            }
                        },
                        BookListViewHolder.class),
                new AdapterItemHolder<>(R.layout.list_block_notfound, AlwaysTrueFilter.INSTANCE, NotFoundHolder.class)
        };
    }

    public final ItemType getType() {
        return type;
    }
}
