/*
 * Shows flight search results, one row per SearchResult, through a single registered item type.
 * The ViewHolder fills the airline, price, capacity, aircraft, flight number, departure time and
 * ticket type fields. It then loads the airline logo and reapplies the app font from the root view
 * on each bind.
 */
package iran.tikapp.tik.ui.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.airplanTicketModels.SearchResult;
import iran.tikapp.tik.util.AppExtensionsKt;

public final class AirplaneResultAdapter extends BaseItemAdapter<SearchResult> {
   @Override
   public BaseItemAdapter.ItemType[] getAdapterItems() {
      // One item type means every result row uses list_airplane_result and this ViewHolder.
      return new BaseItemAdapter.ItemType[]{new TypedItemType<>(R.layout.list_airplane_result, SearchResult.class, AirplaneResultAdapter.ViewHolder.class)};
   }

   public static final class ViewHolder extends BaseItemAdapter.ItemViewHolder<SearchResult> {
      public ViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      }

      @Override
      @SuppressLint({"SetTextI18n"})
      public void bindItem(SearchResult item, int position) {
         // This throws right away when the item is null, before any view is touched.
         Intrinsics.checkParameterIsNotNull(item, "item");
         TextView textView = (TextView)this.itemView.findViewById(ViewIds.tv_title);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_title");
         textView.setText((CharSequence)item.getAirlineP());
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_price);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_price");
         // The total price value is joined directly to the currency suffix, so a value of 1250000
         // is shown as "1250000" followed by the suffix, with no formatting.
         textView.setText((CharSequence)(item.getTotalPriceNumber() + " تومان"));
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_size);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_size");
         // Capacity is placed between a label prefix and a unit suffix; the other labelled fields
         // use only a prefix.
         textView.setText((CharSequence)("ظرفیت: " + item.getCapacity() + " نفر"));
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_airplane_type);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_airplane_type");
         textView.setText((CharSequence)("نوع هواپیما: " + item.getFlightName()));
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_flight_number);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_flight_number");
         textView.setText((CharSequence)("شماره پرواز: " + item.getFlightNumber()));
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_flight_time);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_flight_time");
         textView.setText((CharSequence)("ساعت حرکت: " + item.getDeparture()));
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_type_b);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_type_b");
         // The ticket type text is set with no label, as with the airline title above.
         textView.setText((CharSequence)item.getBTypeP());
         AppCompatImageView logoView = (AppCompatImageView)this.itemView.findViewById(ViewIds.iv_logo);
         Intrinsics.checkExpressionValueIsNotNull(logoView, "itemView.iv_logo");
         // This view is an AppCompatImageView, and the History adapter uses a plain ImageView; the
         // same loadSrc helper handles both.
         AppExtensionsKt.loadSrc(logoView, item.getLogo());
         View itemView = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
         // getRootView gives the top of the attached hierarchy, so the font change covers more
         // than this row whenever the row is attached.
         View rootView = itemView.getRootView();
         Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView.rootView");
         FontExtensionsKt.changeFont(rootView);
      }
   }
}
