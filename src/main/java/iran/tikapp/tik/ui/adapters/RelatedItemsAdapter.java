/*
 * A plain RecyclerView adapter over related books, backed by a list given to the constructor.
 * onCreateViewHolder inflates list_collection_book, the ViewHolder finds the cover and title views
 * once in its constructor, and onBindViewHolder fetches the item at the holder's adapter position
 * and calls bind. bind loads the cover with a placeholder, sets the title and installs a click
 * handler that opens BaseActivity2 for the book.
 */
package iran.tikapp.tik.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.itemModels.items.BookItem;
import iran.tikapp.tik.ui.activities.BaseActivity2;
import iran.tikapp.tik.util.AppExtensionsKt;

import java.util.List;

public final class RelatedItemsAdapter extends RecyclerView.Adapter<RelatedItemsAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list itself, so later changes to that list are what
     * getItemCount and onBindViewHolder read.
     */
    private List<BookItem.Relate> items;

    public static final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private final AppCompatImageView cover;
        private final TextView title;

        public ViewHolder(View view) {
			super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            // Views are looked up once per holder and kept in fields, so each bind skips
            // findViewById.
            this.cover = (AppCompatImageView)view.findViewById(R.id.bookListItem_cover_imageView);
            this.title = (TextView)view.findViewById(R.id.bookListItem_title_textView);
        }

        public final void bind(final BookItem.Relate item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            AppCompatImageView coverView = this.cover;
            Intrinsics.checkExpressionValueIsNotNull(coverView, "cover");
            AppExtensionsKt.loadImageHolder(coverView, item.getCover(), R.drawable.tik_placeholder);
            TextView titleView = this.title;
            Intrinsics.checkExpressionValueIsNotNull(titleView, "title");
            titleView.setText(item.getTitle());
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    View itemView = RelatedItemsAdapter.ViewHolder.this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    Context context = itemView.getContext();
                    BaseActivity2.Companion companion = BaseActivity2.Companion;
                    View itemView2 = RelatedItemsAdapter.ViewHolder.this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
                    Context context2 = itemView2.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context2, "itemView.context");
                    String id = item.getId();
                    // A null id makes Intrinsics.throwNpe throw a NullPointerException, so the
                    // click ends there instead of opening an activity.
                    if (id == null) {
                        Intrinsics.throwNpe();
                    }

                    // The type is always ItemType.Book for every entry in this adapter.
                    context.startActivity(companion.createIntent(context2, id, ItemType.Book));
                }
            };
            this.itemView.setOnClickListener(listener);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup p0, int p1) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        // attachToRoot is false so the parent only supplies layout params; RecyclerView adds the
        // view itself.
        View view = LayoutInflater.from(p0.getContext()).inflate(R.layout.list_collection_book, p0, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(p0.c…llection_book, p0, false)");
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder p0, int position) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        ViewHolder baseHolder = p0;
        // The index comes from getAdapterPosition rather than the position parameter; binding the
        // third row gives 2, so items.get(2) is bound.
        int index = baseHolder.getAdapterPosition();
        BookItem.Relate item = this.items.get(index);
        baseHolder.bind(item);
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the stored list; an empty list shows no rows.
        return this.items.size();
    }

    public RelatedItemsAdapter(List<BookItem.Relate> items) {
        super();
        Intrinsics.checkParameterIsNotNull(items, "items");
        this.items = items;
    }
}
