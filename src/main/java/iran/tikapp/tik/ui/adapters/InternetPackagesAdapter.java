/*
 * Shows a list of internet package models in a RecyclerView, inflating one row layout per item and
 * filling in its name, duration, price and tax-inclusive price. setItems replaces the backing
 * list, or empties it when given null, and tells the view to redraw every row. onBindViewHolder
 * then passes each row's model to ViewHolder.bind. Clicking a row logs the model and hands it to
 * the listener registered through setOnItemClickListener, if one has been set.
 */
package iran.tikapp.tik.ui.adapters;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import iran.tikapp.tik.R;
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesItemModel;
import iran.tikapp.tik.util.AppExtensionsKt;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class InternetPackagesAdapter extends RecyclerView.Adapter<InternetPackagesAdapter.ViewHolder> {
    /**
     * The click handler reads this field when the row is clicked, not when it is bound, so a
     * listener set after rows were bound still receives clicks; until setOnItemClickListener is
     * called it stays null and clicks only log.
     */
    InternetPackagesAdapter.OnItemClick onCLickListener;
    /**
     * setItems stores the caller's list object itself, so clearAll later empties that same list,
     * not a copy.
     */
    private ArrayList<ReadInternetPackagesItemModel> items = new ArrayList<>();

    public final void clearAll() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(InternetPackagesAdapter.ViewHolder holder, int position) {
        // The model is looked up by the holder's adapter position rather than by the position
        // argument.
        ReadInternetPackagesItemModel item = (ReadInternetPackagesItemModel) this.items.get(holder.getAdapterPosition());
        holder.bind(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.internet_package_recycler_item, parent, false);
        return new ViewHolder(v);
    }

    public final void setItems(ArrayList<ReadInternetPackagesItemModel> items) {
        // A null argument empties the current list instead of being stored, so items is never null
        // and getItemCount can always call size.
        if (items == null) {
            this.clearAll();
        } else {
            this.items = items;
            this.notifyDataSetChanged();
        }

    }

    public final void setOnItemClickListener(InternetPackagesAdapter.OnItemClick listener) {
        this.onCLickListener = listener;
    }

    public interface OnItemClick {
        void onClick(ReadInternetPackagesItemModel item);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private TextView packName;
        private TextView packDuration;
        private TextView packPrice;
        private TextView packPriceVat;

        @SuppressLint("SetTextI18n")
        public final void bind(final ReadInternetPackagesItemModel item) {
            this.packName.setText(item.getName());
            Integer price = item.getPrice();
            // If the price is missing, the text is set to null and the price view is left blank.
            this.packPrice.setText(price != null ? AppExtensionsKt.formatAmount(price.intValue(), true, true, "تومان") : null);
            TextView priceVatView = this.packPriceVat;
            StringBuilder builder = (new StringBuilder()).append("(قیمت با مالیات: ");
            Integer priceWithVat = item.getPriceWithVat();
            // If the tax-inclusive price is missing, an empty string is appended, so the view
            // still shows the label and the closing parenthesis but no amount.
            priceVatView.setText(builder.append(priceWithVat != null ? AppExtensionsKt.formatAmount(priceWithVat.intValue(), true, true, "ت") : "").append(" )").toString());
            this.packDuration.setText(item.getDuration());
            // Each bind installs a new click listener that captures this item, so a recycled row
            // always reports the model it currently shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReadInternetPackagesItemModel model = item;
                    // Logs simple values as text and everything else as JSON.
                    Log.i("==>",
                            Intrinsics.areEqual(ReadInternetPackagesItemModel.class, int.class)
                            || Intrinsics.areEqual(ReadInternetPackagesItemModel.class, String.class)
                            || Intrinsics.areEqual(ReadInternetPackagesItemModel.class, boolean.class)
                            || Intrinsics.areEqual(ReadInternetPackagesItemModel.class, long.class)
                            || Intrinsics.areEqual(ReadInternetPackagesItemModel.class, float.class) ? String.valueOf(model) : new Gson().toJson(model));
                    InternetPackagesAdapter.OnItemClick listener = InternetPackagesAdapter.this.onCLickListener;
                    if (listener != null) {
                        listener.onClick(item);
                    }

                }
            });
        }

        /**
         * The four text views are looked up once per holder, so bind only sets text and does not
         * repeat findViewById calls on every scroll.
         */
        public ViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.internetPacks_name);
            this.packName = (TextView)found;
            found = view.findViewById(R.id.internetPacks_duration);
            this.packDuration = (TextView)found;
            found = view.findViewById(R.id.internetPacks_price);
            this.packPrice = (TextView)found;
            found = view.findViewById(R.id.internetPacks_priceVat);
            this.packPriceVat = (TextView)found;
        }
    }
}
