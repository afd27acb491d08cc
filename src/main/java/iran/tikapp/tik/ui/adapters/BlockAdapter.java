/*
 * Turns a list of BlockVm blocks into RecyclerView rows, with one layout per kind of block.
 * getAdapterItems pairs each layout with a filter predicate and a holder class. The holders then
 * fill their row from the block, building nested adapters for slider, button and collection rows
 * and handing items to LinkHandler for clicks. Each bind creates its nested adapter anew, so rows
 * share no list state.
 */
package iran.tikapp.tik.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FontExtensionsKt;

import app.ui.adapter.BaseItemAdapter;

import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.util.AppExtensionsKt;
import iran.tikapp.tik.util.LinkHandler;
import iran.tikapp.tik.models.blockModels.BlockVm;
import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.itemModels.BlockItem;
import iran.tikapp.tik.ui.activities.BlockMoreActivity;

public final class BlockAdapter extends BaseRecyclerAdapter<BlockVm> {
    @Override
    public BaseRecyclerAdapter.AdapterItemHolder<BlockVm>[] getAdapterItems() {
        // The filters overlap. NotFoundFilter, listed last, accepts every block. ButtonsFilter and
        // ListCollectionFilter split Tile blocks into Static and Dynamic. BannerFilter and
        // SliderFilter split Static SliderOrBanner blocks by item count, exactly 1 against more
        // than 1, so such a block with 0 items matches only NotFoundFilter.
        return new BaseRecyclerAdapter.AdapterItemHolder[]{
                new BaseRecyclerAdapter.AdapterItemHolder(R.layout.list_block_banner, BannerFilter.INSTANCE, BannerViewHolder.class),
                new BaseRecyclerAdapter.AdapterItemHolder(R.layout.list_block_slider, SliderFilter.INSTANCE, SliderViewHolder.class),
                new BaseRecyclerAdapter.AdapterItemHolder(R.layout.list_block_buttons, ButtonsFilter.INSTANCE, ButtonsViewHolder.class),
                new BaseRecyclerAdapter.AdapterItemHolder(R.layout.list_collection, ListCollectionFilter.INSTANCE, ListCollectionViewHolder.class),
                new BaseRecyclerAdapter.AdapterItemHolder(R.layout.list_block_notfound, NotFoundFilter.INSTANCE, NotFoundHolder.class)};
    }

    public static final class BannerViewHolder extends ItemViewHolder<BlockVm> {
        public BannerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(final BlockVm vm, int position) {
            AppCompatImageView appCompatImageView = (AppCompatImageView) this.itemView.findViewById(ViewIds.iv);
            BlockItem[] items;
            BlockItem item;
            // The image address is null when the block, its array or its first item is null.
            // BannerFilter admits only one-item blocks, so items[0] is the only item.
            AppExtensionsKt.loadSrc(appCompatImageView, (vm == null || (items = vm.getItems()) == null || (item = items[0]) == null) ? null : item.getImageAddress());
            if (vm != null) {
                BlockItem[] items2 = vm.getItems();
                if (items2 != null) {
                    BlockItem blockItem = items2[0];
                    if (blockItem != null) {
                        Context context = getContext();
                        View view = this.itemView;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(ViewIds.iv);
                        // The link goes on the image view, looked up again from the row, not on
                        // the whole row.
                        LinkHandler.linkForView(blockItem, context, appCompatImageView2);
                    }
                }
            }
        }
    }

    public static final class SliderViewHolder extends ItemViewHolder<BlockVm> {
        public SliderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(BlockVm vm, int position) {
            BlockItem[] items;
            ((DiscreteScrollView) this.itemView.findViewById(ViewIds.slider)).setOffscreenItems(3);
            ((DiscreteScrollView) this.itemView.findViewById(ViewIds.slider)).setOverScrollEnabled(true);
            // A new SliderAdapter is built on each bind and wrapped in InfiniteScrollAdapter,
            // which lets the DiscreteScrollView scroll past either end and wrap around.
            final BaseItemAdapter blockItemAdapter = new SliderAdapter();
            // With a null block or a null item array, no adapter is set on this bind.
            if (vm != null && (items = vm.getItems()) != null) {
                blockItemAdapter.setItems(items);
                RecyclerView slider = (DiscreteScrollView) this.itemView.findViewById(ViewIds.slider);
                slider.setAdapter(InfiniteScrollAdapter.wrap(blockItemAdapter));
            }

        }
    }


    public static final class ButtonsViewHolder extends ItemViewHolder<BlockVm> {
        public ButtonsViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void bindItem(BlockVm vm, int position) {
            // Buttons sit in a horizontal, non-reversed list backed by a new BlockButtonAdapter.
            // Items are set after the adapter is attached, and a null block or array leaves them
            // unset.
            final BlockButtonAdapter blockItemAdapter = new BlockButtonAdapter();
            ((RecyclerView) this.itemView.findViewById(ViewIds.rv_buttons)).setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            ((RecyclerView) this.itemView.findViewById(ViewIds.rv_buttons)).setAdapter(blockItemAdapter);
            if (vm != null) {
                BlockItem[] blockItemArr = vm.getItems();
                if (blockItemArr != null) {
                    blockItemAdapter.setItems(blockItemArr);
                }
            }
        }
    }


    /**
     * Row for a Dynamic Tile block, made of a title, a type icon, a horizontal item list and a
     * more button that opens BlockMoreActivity.
     */
    public static final class ListCollectionViewHolder extends ItemViewHolder<BlockVm> {
        public ListCollectionViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void bindItem(final BlockVm vm, int position) {
            // Hides the row only for a non-null block whose item array is empty. A
            // null block or null array still binds below.
            if (!(vm == null || vm.getItems() == null || vm.getItems().length != 0)) {
                View view = this.itemView;
                view.setVisibility(View.GONE);
                return;
            }
            // Visibility is set back to visible because a recycled holder may have been hidden by
            // an earlier empty block.
            this.itemView.setVisibility(View.VISIBLE);
            TextView textView = (TextView) this.itemView.findViewById(R.id.tv_title);
            if (textView != null) {
                textView.setText(vm != null ? vm.getTitle() : null);
            }
            ImageView imageView = (ImageView) this.itemView.findViewById(R.id.iv_icon);
            if (imageView != null) {
                Object itemType = vm != null ? vm.getItemType() : null;
                if (itemType == null) {
                    // -1 equals none of the ItemType constants below, so a null block or a null
                    // type falls through to ic_playlist_music.
                    itemType = -1;
                }
                // Types are matched by reference. Channel gives ic_television; Game and GameList
                // give ic_soccer; Movie gives ic_movie; Music gives ic_playlist_music; News gives
                // ic_news; Profile and ProfileItem give ic_account; Book gives ic_book; any other
                // value gives ic_playlist_music.
                imageView.setImageResource((itemType != ItemType.Channel ? itemType != ItemType.Game ? itemType != ItemType.Movie ? itemType != ItemType.Music ? itemType != ItemType.News ? (itemType == ItemType.Profile || itemType == ItemType.ProfileItem) ? R.drawable.ic_account : itemType == ItemType.GameList ? R.drawable.ic_soccer : itemType == ItemType.Book ? R.drawable.ic_book : R.drawable.ic_playlist_music : R.drawable.ic_news : R.drawable.ic_playlist_music : R.drawable.ic_movie : R.drawable.ic_soccer : R.drawable.ic_television));
            }
            // Without a block or an item type, the list, the more button and changeFont are all
            // skipped, because ListCollectionAdapter is built from the type.
            if (!(vm == null || vm.getItemType() == null)) {
                final ListCollectionAdapter adapter = new ListCollectionAdapter(vm.getItemType());
                adapter.setItems(vm.getItems());
                RecyclerView rv_items = (RecyclerView) this.itemView.findViewById(R.id.rv_items);
                rv_items.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                rv_items.setAdapter(adapter);
                View btn_more = this.itemView.findViewById(R.id.btn_more);
                // The button's visibility follows getHasLoadMore, but its click listener is set
                // either way.
                boolean hasLoadMore = vm.getHasLoadMore();
                if (hasLoadMore) {
                    btn_more.setVisibility(View.VISIBLE);
                } else {
                    btn_more.setVisibility(View.GONE);
                }
                btn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The listener captures the block from this bind, so a click opens the
                        // more screen for the id of the block last bound here.
                        getContext().startActivity(BlockMoreActivity.Companion.createIntent(getContext(), vm.getId()));
                    }
                });
                try {
                    // attachToRecyclerView throws IllegalStateException when the list already has
                    // an OnFlingListener, so on a rebind the first attached helper stays in use.
                    new LinearSnapHelper().attachToRecyclerView(rv_items);
                } catch (Exception ignored) {
                    // a snap helper may already be attached when the holder is bound again
                }
                View view3 = this.itemView;
                FontExtensionsKt.changeFont(view3);
            }
        }
    }

    /**
     * Fallback row whose filter accepts every block. It prints the block's id, title and type as
     * text.
     */
    public static final class NotFoundHolder extends ItemViewHolder<BlockVm> {
        public NotFoundHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItem(BlockVm vm, int position) {
            // String concatenation turns missing values into the text null, so a null block reads
            // "layout-not-found: null | null | null".
            View findViewById = this.itemView.findViewById(R.id.tv_title);
            ((TextView) findViewById).setText("layout-not-found: " + (vm != null ? vm.getId() : null) + " | " + (vm != null ? vm.getTitle() : null) + " | " + (vm != null ? vm.getType() : null));
        }
    }
}
