/*
 * Shows bill payment history in a RecyclerView without the shared item adapter base. The adapter
 * owns the item list and an optional click listener. Its inner ViewHolder reads its own bill from
 * that list by adapter position, and colours and labels the row by the success flag. setItems
 * replaces the list and redraws every row. A row click passes its bill to whatever listener is set
 * at the time of the click.
 */
package iran.tikapp.tik.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FontExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.billModels.BillVm;
import iran.tikapp.tik.util.AppExtensionsKt;

import java.util.ArrayList;

public final class BillHistoryAdapter extends RecyclerView.Adapter<BillHistoryAdapter.ViewHolder> {
   /**
    * This context is only stored and exposed through the getter and setter; rows are inflated with
    * the parent's context instead.
    */
   private Context context;
   /**
    * This listener may be null; rows then ignore clicks.
    */
   private BillHistoryAdapter.OnItemClick onItemClick;
   /**
    * The list starts empty, so getItemCount is 0 until setItems is called.
    */
   private ArrayList<BillVm> items;

   public BillHistoryAdapter(Context context) {
      super();
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
      this.items = new ArrayList<>();
   }

   public final Context getContext() {
      return this.context;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public final BillHistoryAdapter.OnItemClick getOnItemClick() {
      return this.onItemClick;
   }

   @Override
   public void onBindViewHolder(BillHistoryAdapter.ViewHolder holder, int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      // The position argument is not passed on; bindItem looks up its item by the holder's own
      // adapter position.
      holder.bindItem();
   }

   @Override
   public BillHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // attachToRoot is false because the RecyclerView attaches the row view itself.
      return new BillHistoryAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bill_history, parent, false));
   }

   public final void setContext(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "<set-?>");
      this.context = context;
   }

   public final void setItems(ArrayList<BillVm> items) {
      Intrinsics.checkParameterIsNotNull(items, "items");
      // The list is stored by reference, not copied, so later changes the caller makes show up on
      // the next bind. notifyDataSetChanged rebinds all visible rows at once.
      this.items = items;
      this.notifyDataSetChanged();
   }

   public final void setOnItemClick(BillHistoryAdapter.OnItemClick onItemClick) {
      this.onItemClick = onItemClick;
   }

   public interface OnItemClick {
      void onClick(BillVm item);
   }

   /**
    * The holder is an inner class so that bindItem can read the adapter's items list and current
    * listener directly.
    */
   public final class ViewHolder extends RecyclerView.ViewHolder {
      public ViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      }

      public final void bindItem() {
         // The bill is read from the adapter's list at this holder's adapter position, which ties
         // the row to the list as it is when bindItem runs.
         Object element = BillHistoryAdapter.this.items.get(this.getAdapterPosition());
         Intrinsics.checkExpressionValueIsNotNull(element, "items[adapterPosition]");
         final BillVm item = (BillVm)element;
         TextView textView = (TextView)this.itemView.findViewById(ViewIds.tv_bill_title);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_bill_title");
         textView.setText((CharSequence)("قبض " + item.getType()));
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_bill_price);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_bill_price");
         Integer price = item.getPrice();
         // A null price leaves the text empty; otherwise the app's formatAmount helper formats the
         // amount with its currency label.
         textView.setText((CharSequence)(price != null?AppExtensionsKt.formatAmount(price.intValue(), false, true, "ریال"):null));
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_bill_price);
         int priceColor;
         // A successful bill gets one fixed ARGB colour and a failed bill another; the colour is
         // set on the price view, which is looked up a second time.
         if(item.getSuccess()) {
            priceColor = -16711936;
         } else {
            priceColor = -65536;
         }

         textView.setTextColor(priceColor);
         AppCompatImageView avatarView = (AppCompatImageView)this.itemView.findViewById(ViewIds.iv_avatar);
         Intrinsics.checkExpressionValueIsNotNull(avatarView, "itemView.iv_avatar");
         // The logo is loaded through loadImageResized with both size arguments null.
         AppExtensionsKt.loadImageResized(avatarView, item.getLogo(), null, null);
         TextView dateView;
         // On success, the label and value show the payment time from the bill. On failure, the
         // same two views show a status label and a fixed failure text, so no time is shown.
         if(item.getSuccess()) {
            dateView = (TextView)this.itemView.findViewById(ViewIds.tv_bill_date_label);
            Intrinsics.checkExpressionValueIsNotNull(dateView, "itemView.tv_bill_date_label");
            dateView.setText((CharSequence)"تاریخ پرداخت : ");
            dateView = (TextView)this.itemView.findViewById(ViewIds.tv_bill_date);
            Intrinsics.checkExpressionValueIsNotNull(dateView, "itemView.tv_bill_date");
            dateView.setText((CharSequence)item.getTime());
         } else {
            dateView = (TextView)this.itemView.findViewById(ViewIds.tv_bill_date_label);
            Intrinsics.checkExpressionValueIsNotNull(dateView, "itemView.tv_bill_date_label");
            dateView.setText((CharSequence)"وضعیت : ");
            dateView = (TextView)this.itemView.findViewById(ViewIds.tv_bill_date);
            Intrinsics.checkExpressionValueIsNotNull(dateView, "itemView.tv_bill_date");
            dateView.setText((CharSequence)"ناموفق");
         }

         this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // The listener is read when the click happens, not when the row is bound, so a
               // listener set after binding still gets the click.
               BillHistoryAdapter.OnItemClick listener = BillHistoryAdapter.this.getOnItemClick();
               if(listener != null) {
                  listener.onClick(item);
               }

            }
         });
         View rootView = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
         // changeFont runs on the topmost attached view, which can be the whole window hierarchy
         // and not only this row.
         rootView = rootView.getRootView();
         Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView.rootView");
         FontExtensionsKt.changeFont(rootView);
      }
   }
}
