/*
 * Holds one section-header row of the transactions list and writes its title into the
 * transactions_title_tv view, which is looked up once at construction.
 */
package iran.tikapp.tik.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import iran.tikapp.tik.R;

final class TitleViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;

    public TitleViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.transactions_title_tv);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
