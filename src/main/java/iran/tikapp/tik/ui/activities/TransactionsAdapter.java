/*
 * RecyclerView adapter for one flat list that mixes section headers and transactions. setItems
 * copies the given list and refreshes every row. getItemViewType marks an entry as a header when
 * it has a title. onCreateViewHolder and onBindViewHolder use that type to inflate and fill either
 * a TitleViewHolder or a TransactionItemViewHolder.
 */
package iran.tikapp.tik.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import iran.tikapp.tik.R;
import iran.tikapp.tik.models.accountModels.TransactionGroupModel;

import java.util.ArrayList;
import java.util.List;

final class TransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int headerType;
    private final int itemType;
    private ArrayList<TransactionGroupModel> items = new ArrayList<>();

    public TransactionsAdapter() {
        super();
        // The two type codes only need to differ, since onCreateViewHolder treats anything other
        // than itemType as a header.
        headerType = 1;
        itemType = 2;
    }

    public void setItems(List<TransactionGroupModel> items) {
        // Clearing and then copying keeps the adapter's own list, so later changes to the caller's
        // list do not reach it.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Entries with a title are section headers, the rest are transactions.
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getTitle() == null ? itemType :headerType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type=getItemViewType(position);
        if (type==headerType) {
            final TitleViewHolder titleHolder = (TitleViewHolder) holder;
            // The row is read by the holder's adapter position rather than by the position
            // argument.
            final TransactionGroupModel item = items.get(titleHolder.getAdapterPosition());
            titleHolder.setTitle(item.getTitle());
        } else if (type==itemType) {
            TransactionItemViewHolder itemHolder = (TransactionItemViewHolder) holder;
            TransactionGroupModel groupModel = items.get(itemHolder.getAdapterPosition());
            itemHolder.bind(groupModel.getItem());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // The second argument is the view type returned by getItemViewType, not a list position.
        if (pos == itemType) {
            View transactionItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transaction_item, parent, false);
            return new TransactionItemViewHolder(transactionItemView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transaction_title, parent, false);
        return new TitleViewHolder(itemView);
    }
}
