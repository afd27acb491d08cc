/*
 * Shows a list of past airplane tickets, one row per History record. A single item type ties one
 * layout, the History model and the nested ViewHolder together, and the base adapter uses it for
 * every row. On each bind, the holder looks up each child view, fills it from the record, loads
 * the airline logo and then reapplies the app font from the root view.
 */
package iran.tikapp.tik.ui.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.airplanTicketModels.History;
import iran.tikapp.tik.util.AppExtensionsKt;

public final class AirplaneHistoryAdapter extends BaseItemAdapter<History> {
   @Override
   public BaseItemAdapter.ItemType[] getAdapterItems() {
      // Only one item type is registered, so every row inflates list_airplane_history and is bound
      // by this ViewHolder, whatever its position.
      return new BaseItemAdapter.ItemType[]{new TypedItemType<>(R.layout.list_airplane_history, History.class, AirplaneHistoryAdapter.ViewHolder.class)};
   }

   public static final class ViewHolder extends BaseItemAdapter.ItemViewHolder<History> {
      public ViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      }

      @Override
      @SuppressLint({"SetTextI18n"})
      public void bindItem(History item, int position) {
         // Each Intrinsics check throws at once when its value is null, so a missing item or a
         // missing view id fails here and not later inside setText.
         Intrinsics.checkParameterIsNotNull(item, "item");
         ImageView logoView = (ImageView)this.itemView.findViewById(ViewIds.iv_logo);
         Intrinsics.checkExpressionValueIsNotNull(logoView, "itemView.iv_logo");
         // The logo is loaded from the record's logo value through the app's loadSrc helper,
         // before any text is filled.
         AppExtensionsKt.loadSrc(logoView, item.getLogo());
         TextView textView = (TextView)this.itemView.findViewById(ViewIds.tv_title);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_title");
         textView.setText((CharSequence)item.getAirLine());
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_type_b);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_type_b");
         textView.setText((CharSequence)item.getBtype());
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_ticket_id);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_ticket_id");
         // Most text fields get a fixed label prefix before the value, so the stored value itself
         // carries no label.
         textView.setText((CharSequence)("شماره بلیط: " + item.getTicketId()));
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_time);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_time");
         // Date and time are shown in one field, joined by " - ", so a date of 1402/01/05 and a
         // time of 10:30 show as "1402/01/05 - 10:30" after the label.
         textView.setText((CharSequence)("زمان: " + item.getDate() + " - " + item.getTime()));
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_from);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_from");
         textView.setText((CharSequence)("مبدأ: " + item.getOrigin()));
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_to);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_to");
         textView.setText((CharSequence)("مقصد: " + item.getDestination()));
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_price);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_price");
         // String.valueOf turns the price into text before the currency suffix is added, with no
         // grouping or formatting.
         textView.setText((CharSequence)(String.valueOf(item.getPrice()) + " تومان"));
         View itemView = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
         // getRootView returns the topmost view of the hierarchy the row is attached to, so
         // changeFont can reach beyond this row; a detached row returns itself.
         View rootView = itemView.getRootView();
         Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView.rootView");
         FontExtensionsKt.changeFont(rootView);
      }
   }
}
