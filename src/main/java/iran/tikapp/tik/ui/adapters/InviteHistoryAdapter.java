/*
 * Binds invite history entries into rows of a generic item adapter. The adapter takes its row
 * layout, model class and holder class from the single item type that getAdapterItems returns.
 * Each bind fills in the name, phone number and date. It then sets the title text, the title color
 * and the success icon's visibility from the entry's status, and finally passes the row's root
 * view to changeFont.
 */
package iran.tikapp.tik.ui.adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.accountModels.InviteVm;

public final class InviteHistoryAdapter extends BaseItemAdapter<InviteVm> {
   @Override
   public ItemType[] getAdapterItems() {
      return new ItemType[]{new TypedItemType<>(R.layout.list_invite_history, InviteVm.class, InviteHistoryAdapter.ViewHolder.class)};
   }

   public static final class ViewHolder extends ItemViewHolder<InviteVm> {
      /**
       * These colors are read from the title in the constructor, before any bind. A recycled row
       * that last showed the red pending style can then get its original colors back.
       */
      private final ColorStateList defaultTitleColors;

      @Override
      public void bindItem(InviteVm item, int position) {
         TextView textView = (TextView)this.itemView.findViewById(ViewIds.tv_name);
         textView.setText(item.getName());
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_number);
         textView.setText(item.getPhoneNumber());
         textView = (TextView)this.itemView.findViewById(ViewIds.tv_seen_count);
         textView.setText(item.getDate());
         int visibility;
         // Status 0 shows the pending title in red and hides the success icon (8 is View.GONE).
         // Any other value, including a negative one, counts as registered and shows the icon (0
         // is View.VISIBLE).
         if (item.getStatus() == 0) {
            textView = (TextView)this.itemView.findViewById(ViewIds.tv_title);
            textView.setText("در حال انتظار");
            ((TextView)this.itemView.findViewById(ViewIds.tv_title)).setTextColor(Color.RED);
            visibility = 8;
         } else {
            textView = (TextView)this.itemView.findViewById(ViewIds.tv_title);
            textView.setText("ثبت نام شده");
            textView.setTextColor(this.defaultTitleColors);
            visibility = 0;
         }

         AppCompatImageView successIcon = (AppCompatImageView)this.itemView.findViewById(ViewIds.iv_success);
         successIcon.setVisibility(visibility);
         View itemView = this.itemView;
         View rootView = itemView.getRootView();
         // Runs on every bind and receives the root view returned by getRootView, not just this
         // row's view.
         FontExtensionsKt.changeFont(rootView);
      }

      public ViewHolder(View itemView) {
         super(itemView);
         this.defaultTitleColors = ((TextView)itemView.findViewById(ViewIds.tv_title)).getTextColors();
      }
   }
}
