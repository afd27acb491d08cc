/*
 * Lists the passengers of a ticket result and lets the user open a dialog with one passenger's
 * full details. The adapter registers a single row type, and the ViewHolder binds the local and
 * English names. It also wires two click targets that both call showInfoDialog with the bound
 * passenger. The dialog text is built line by line, and the nationality value decides which
 * identity fields appear.
 */
package iran.tikapp.tik.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.dialog.MessageDialog;
import iran.tikapp.tik.models.airplanTicketModels.Step2Result;

public final class AirplanePassengersVmAdapter extends BaseItemAdapter<Step2Result.Tikect.Passenger> {
   @Override
   public BaseItemAdapter.ItemType[] getAdapterItems() {
      return new BaseItemAdapter.ItemType[]{new TypedItemType<>(R.layout.list_airline_passenger_view, Step2Result.Tikect.Passenger.class, AirplanePassengersVmAdapter.ViewHolder.class)};
   }

   public static final class ViewHolder extends BaseItemAdapter.ItemViewHolder<Step2Result.Tikect.Passenger> {
      public ViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      }

      /**
       * Builds a newline-separated message and shows it in a MessageDialog. The name lines pair
       * the local and English forms with " / " between them, and the birthday is shown as stored.
       */
      private final void showInfoDialog(final Step2Result.Tikect.Passenger passenger) {
         StringBuilder messageBuilder = new StringBuilder();
         messageBuilder.append("نام: ").append(passenger.getFirstName() + " / " + passenger.getFirstNameE()).append("\n").append("نام خانوادگی: ").append(passenger.getLastName() + " / " + passenger.getLastNameE()).append("\n").append("تاریخ تولد: ").append(passenger.getBirthday()).append("\n").append("جنسیت: ");
         // A gender value of exactly 1 picks the first label; any other value, including 0 or an
         // unexpected code, picks the second.
         messageBuilder.append(passenger.getPGender() == 1 ? "مرد" : "زن").append("\n").append("تابعیت: ");
         // A nationality value of 1 prints a fixed nationality label; any other value prints the
         // raw nationality id instead.
         if(passenger.getNationality().getValue() == 1) {
            messageBuilder.append("ایرانی");
         } else {
            messageBuilder.append(passenger.getNationalityId());
         }

         messageBuilder.append("\n");
         // This uses the same test as the nationality line, so a passenger with value 1 shows the
         // national code, and every other passenger shows the passport number.
         if(passenger.getNationality().getValue() == 1) {
            messageBuilder.append("کد ملی: ").append(passenger.getMeliCode());
         } else {
            messageBuilder.append("شماره پاسپورت: ").append(passenger.getPassNumber());
         }

         MessageDialog.MessageDialogBuilder dialogBuilder = new MessageDialog.MessageDialogBuilder(this.getContext());
         dialogBuilder.setTitle("اطلاعات مسافر");
         dialogBuilder.setMessage(messageBuilder.toString());
         // The dialog gets one button with id 0, which only closes it; no result is read back.
         dialogBuilder.addButton(0, "تایید");
         dialogBuilder.show();
      }

      @Override
      public void bindItem(final Step2Result.Tikect.Passenger item, int position) {
         Intrinsics.checkParameterIsNotNull(item, "item");
         TextView textView = (TextView)this.itemView.findViewById(ViewIds.tv_name);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_name");
         textView.setText((CharSequence)(item.getFirstName() + " " + item.getLastName()));
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_en_name);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_en_name");
         textView.setText((CharSequence)(item.getFirstNameE() + " " + item.getLastNameE()));
         ((AppCompatImageView)this.itemView.findViewById(ViewIds.iv_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               AirplanePassengersVmAdapter.ViewHolder.this.showInfoDialog(item);
            }
         });
         ((TextView)this.itemView.findViewById(ViewIds.tv_name)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               AirplanePassengersVmAdapter.ViewHolder.this.showInfoDialog(item);
            }
         });
         View rootView = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
         // changeFont runs on the topmost attached view, not only this row, and it runs on every
         // bind.
         rootView = rootView.getRootView();
         Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView.rootView");
         FontExtensionsKt.changeFont(rootView);
      }
   }
}
