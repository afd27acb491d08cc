/*
 * Binds comment entries into list rows and lets the user report a comment through a dialog. Each
 * row shows the commenter's name, text, avatar and star rating, and the rating bar and report icon
 * appear only when the item's flags ask for them. Tapping the report icon opens a single-choice
 * dialog. Confirming it sends the comment id and the chosen reason index to the item service, then
 * shows a success, warning or error toast depending on the returned status.
 */
package iran.tikapp.tik.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;

import app.config.auth.NetworkClient;
import app.network.RequestExecutor;
import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import kotlin.Unit;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.commentsModel.CommentReportRequest;
import iran.tikapp.tik.models.commentsModel.CommentVm;
import iran.tikapp.tik.services.api.ItemService;
import iran.tikapp.tik.ui.widgets.CircleImageView;
import iran.tikapp.tik.util.AppExtensionsKt;

/**
 * Registers a single row type, so every position in this adapter is inflated from the comments
 * layout and bound by the nested ViewHolder.
 */
public final class CommentsAdapter extends BaseItemAdapter<CommentVm> {
    @Override
    public BaseItemAdapter.ItemType[] getAdapterItems() {
        return new BaseItemAdapter.ItemType[]{new BaseItemAdapter.TypedItemType(R.layout.list_comments, CommentVm.class, ViewHolder.class)};
    }

    public static final class ViewHolder extends BaseItemAdapter.ItemViewHolder<CommentVm> {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Builds the dialog's custom title in code: a vertical container holding a padded heading
         * text and a thin divider line beneath it, both full width.
         */
        private final LinearLayout getTitleView() {
            LinearLayout linearLayout = new LinearLayout(getContext());
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the dialog width
            // and only grows as tall as its content.
            linearLayout.setLayoutParams(new WindowManager.LayoutParams(-1, -2));
            linearLayout.setOrientation(1);
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            int padding = AppExtensionsKt.dpToPx(16, getContext());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(-16777216);
            // Loads the typeface from the app assets each time the title is built, so a missing
            // asset file would fail here when the dialog opens.
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/iyb.ttf"));
            textView.setText("ثبت گزارش");
            // Unit 2 is scaled pixels, so the heading follows the user's font-size setting.
            textView.setTextSize(2, 18.0f);
            View view = new View(getContext());
            // The divider's height is converted from 1 dp, so it stays one density-independent
            // pixel on any screen.
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, AppExtensionsKt.dpToPx(1, getContext())));
            view.setBackgroundColor(-3355444);
            linearLayout.addView(textView);
            linearLayout.addView(view);
            return linearLayout;
        }

        /**
         * Takes the id of the comment being reported and shows a dialog with three fixed reasons;
         * nothing is sent until the positive button is pressed.
         */
        private final void showReportDialog(String str) {
            View view = this.itemView;
            ArrayAdapter arrayAdapter = new ArrayAdapter(view.getContext(), android.R.layout.simple_list_item_single_choice, new String[]{"اسپم", "غیر اخلاقی و مستهجن", "توهین آمیز"});
            // index of the chosen report reason, updated by the single-choice list
            final int[] selected = {0};
            View view2 = this.itemView;
            // The list starts with position 0 checked, matching the initial value of selected, so
            // confirming without tapping any reason reports reason 0.
            new AlertDialog.Builder(view2.getContext()).setCustomTitle(getTitleView())
                    .setSingleChoiceItems(arrayAdapter, 0, (dialog, which) -> selected[0] = which)
                    .setPositiveButton("ثبت گزارش", (dialog, which) -> {
                        NetworkClient client = NetworkClient.INSTANCE;
                        Context context = this.itemView.getContext();
                        // The request body carries only the zero-based reason index: choosing the
                        // third reason sends 2. Success and failure are handled by the two
                        // callbacks that follow.
                        RequestExecutor.execute(client.getRetrofit(context, null).create(ItemService.class).reportComment(str, new CommentReportRequest(selected[0])),
                                response -> {
                                    Integer status = response.getStatus();
                                    // Status 0 means the report was recorded and status 1 means
                                    // this user had already reported the comment. A null status or
                                    // any other value falls through to the error toast.
                                    if (status != null && status.intValue() == 0) {
                                        AppExtensionsKt.successToast(this.itemView.getContext(), "گزارش ثبت شد");
                                    } else if (status != null && status.intValue() == 1) {
                                        AppExtensionsKt.warnToast(this.itemView.getContext(), "قبلا گزارش ثبت کرده اید");
                                    } else {
                                        AppExtensionsKt.errorToast(this.itemView.getContext(), "گزارش ثبت نشد");
                                    }
                                    return Unit.INSTANCE;
                                },
                                error -> {
                                    // A failed request, as opposed to a response with an
                                    // unexpected status, shows the same error toast as the
                                    // fallback branch above.
                                    AppExtensionsKt.errorToast(this.itemView.getContext(), "گزارش ثبت نشد");
                                    return Unit.INSTANCE;
                                }, null);
                    }).show();
        }

        /**
         * Runs for each row that is shown, including recycled holders, so every view state,
         * visibility and listener is set again here and nothing is left over from an earlier
         * comment.
         */
        @Override
        public void bindItem(CommentVm commentVm, int i) {
            View view = this.itemView;
            TextView textView = (TextView) view.findViewById(ViewIds.tv_name);
            textView.setText(commentVm.getName());
            view = this.itemView;
            TextView textView2 = (TextView) view.findViewById(ViewIds.tv_comment);
            textView2.setText(commentVm.getComment());
            view = this.itemView;
            CircleImageView circleImageView = (CircleImageView) view.findViewById(ViewIds.iv_avatar);
            AppExtensionsKt.loadImageHolder(circleImageView, commentVm.getAvatar(), R.drawable.user);
            view = this.itemView;
            AppCompatRatingBar appCompatRatingBar = (AppCompatRatingBar) view.findViewById(ViewIds.ratingBar_comment);
            Float vote = commentVm.getVote();
            // A missing vote shows an empty rating bar instead of failing on unboxing.
            appCompatRatingBar.setRating(vote != null ? vote.floatValue() : 0.0f);
            view = this.itemView;
            appCompatRatingBar = (AppCompatRatingBar) view.findViewById(ViewIds.ratingBar_comment);
            // Visibility 0 is VISIBLE and 8 is GONE, so a hidden rating bar or report icon takes
            // up no space in the row.
            appCompatRatingBar.setVisibility(commentVm.getWithRateBar() ? 0 : 8);
            view = this.itemView;
            AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(ViewIds.report_comment);
            appCompatImageView.setVisibility(commentVm.getWithReport() ? 0 : 8);
            view = this.itemView;
            ((AppCompatImageView) view.findViewById(ViewIds.report_comment)).setOnClickListener(v -> showReportDialog(commentVm.getId()));
            view = this.itemView;
            // Font replacement is applied to whatever getRootView returns for the row rather than
            // to the row view alone.
            view = view.getRootView();
            FontExtensionsKt.changeFont(view);
        }
    }
}
