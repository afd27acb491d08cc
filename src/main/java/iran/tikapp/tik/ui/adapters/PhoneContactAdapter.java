/*
 * Lists phone contacts as selectable rows with name and number. Selection is stored on each
 * Contact through isSelected and setSelected, and reloadImage turns that flag into which check
 * image shows and the text color. A click toggles the flag, redraws the row and, when the holder's
 * context is an InviteActivity, calls updateSendButton so the activity can react to the new
 * selection. Because the state lives on the model, a reused holder restores the right look from
 * the item it is bound to.
 */
package iran.tikapp.tik.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.Contact;
import iran.tikapp.tik.ui.activities.InviteActivity;

public final class PhoneContactAdapter extends BaseItemAdapter<Contact> {
    public static final class ViewHolder extends ItemViewHolder<Contact> {
        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        /**
         * Each branch sets both images' visibility and both text colors, so the result never
         * depends on what a reused holder showed before.
         */
        private final void reloadImage(boolean selected) {
            // When selected is true, img_selected is visible and the texts turn colorPrimary.
            // When false, img_un_selected is visible and the texts turn grayDark.
            if (selected) {
                ImageView image = (ImageView)this.itemView.findViewById(ViewIds.img_selected);
                Intrinsics.checkExpressionValueIsNotNull(image, "itemView.img_selected");
                image.setVisibility(View.VISIBLE);
                image = (ImageView)this.itemView.findViewById(ViewIds.img_un_selected);
                Intrinsics.checkExpressionValueIsNotNull(image, "itemView.img_un_selected");
                image.setVisibility(View.GONE);
                ((TextView)this.itemView.findViewById(ViewIds.tv_name)).setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                ((TextView)this.itemView.findViewById(ViewIds.tv_phone)).setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            } else {
                ImageView image = (ImageView)this.itemView.findViewById(ViewIds.img_selected);
                Intrinsics.checkExpressionValueIsNotNull(image, "itemView.img_selected");
                image.setVisibility(View.GONE);
                image = (ImageView)this.itemView.findViewById(ViewIds.img_un_selected);
                Intrinsics.checkExpressionValueIsNotNull(image, "itemView.img_un_selected");
                image.setVisibility(View.VISIBLE);
                ((TextView)this.itemView.findViewById(ViewIds.tv_name)).setTextColor(ContextCompat.getColor(getContext(), R.color.grayDark));
                ((TextView)this.itemView.findViewById(ViewIds.tv_phone)).setTextColor(ContextCompat.getColor(getContext(), R.color.grayDark));
            }
        }

        @Override
        public void bindItem(final Contact item, int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            TextView name = (TextView)this.itemView.findViewById(ViewIds.tv_name);
            Intrinsics.checkExpressionValueIsNotNull(name, "itemView.tv_name");
            name.setText(item.getName());
            TextView phone = (TextView)this.itemView.findViewById(ViewIds.tv_phone);
            Intrinsics.checkExpressionValueIsNotNull(phone, "itemView.tv_phone");
            phone.setText(item.getPhoneNumber());
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            FontExtensionsKt.changeFont(view);
            // Reapplies the stored selection on every bind; without this a reused row would keep
            // the previous contact's check image and colors.
            this.reloadImage(item.isSelected());
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The flag on the model is flipped first and the row is redrawn from the new
                    // value; an unselected contact becomes selected, shows img_selected and turns
                    // its texts colorPrimary.
                    item.setSelected(!item.isSelected());
                    PhoneContactAdapter.ViewHolder.this.reloadImage(item.isSelected());
                    Context context = PhoneContactAdapter.ViewHolder.this.getContext();
                    // The instanceof test turns any context that is not an InviteActivity into
                    // null, so the cast on the next line cannot fail and updateSendButton is
                    // skipped in other hosts.
                    context = !(context instanceof InviteActivity) ? null : context;
                    InviteActivity activity = (InviteActivity)context;
                    if (activity != null) {
                        activity.updateSendButton();
                    }

                }
            };
            this.itemView.setOnClickListener(listener);
        }
    }

    @Override
    public ItemType2[] getAdapterItems() {
        // Registers one entry tying list_phone_contact to Contact and this ViewHolder.
        return new ItemType2[]{new TypedItemType(R.layout.list_phone_contact, Contact.class, ViewHolder.class)};
    }
}
