/*
 * Shows a dialog without a title bar that holds a header, a back button and a vertical list with
 * dividers. newInstance stores the title in the arguments, and onViewCreated copies it into the
 * header once the layout from onCreateView exists. The back button dismisses the dialog, which
 * also pops the fragment back stack. Callers can hand over a copy of bookmark rows and a
 * page-click listener through the setters.
 */
package com.radaee.util;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import iran.tikapp.tik.R;

import java.util.ArrayList;
import java.util.List;

public class BookmarksDialogFragment
        extends DialogFragment {

    /**
     * Callback that receives a page number.
     */
    public interface OnItemClick {
        void onClick(int page);
    }

    private OnItemClick onItemClick;
    private List<BookmarkManager.Bookmark> bookmarks = new ArrayList<>();

    private View find(View root, @IdRes int id){
        return root.findViewById(id);
    }

    /**
     * The title travels in the arguments bundle, so the fragment framework restores it when it
     * recreates the fragment.
     */
    public static BookmarksDialogFragment newInstance(String pdfTitle){
        Bundle bundle = new Bundle();
        bundle.putString("pdf_title", pdfTitle);
        BookmarksDialogFragment fragment = new BookmarksDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void dismiss() {
        // Pops the top back stack entry at once, before the dialog itself is removed; without a
        // fragment manager, only the dialog is dismissed.
        if (getFragmentManager() != null){
            getFragmentManager().popBackStackImmediate();
        }
        super.dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Has to be requested before content is set on the dialog's window, which happens after
        // this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_bookmarks, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the method stops here, and the title, list and back button are left
        // unset.
        if (getArguments() == null){
            return;
        }
        TextView title = (TextView) find(view, R.id.bookmarks_title);
        String currentTitle = getArguments().getString("pdf_title");
        if (currentTitle != null){
            title.setText(currentTitle);
        }
        ImageView back = (ImageView) find(view, R.id.bookmarks_back);
        RecyclerView rv = (RecyclerView) find(view, R.id.bookmarks_recycler);
        // A fixed size lets the list skip re-measuring itself when item contents change.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rv.addItemDecoration(new DividerItemDecoration(requireActivity(), RecyclerView.VERTICAL));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Copies the given rows into the fragment's own list, so later changes to the caller's list do
     * not reach it; null leaves the list empty.
     */
    public void setBookmarks(List<BookmarkManager.Bookmark> bookmarks){
        this.bookmarks.clear();
        if (bookmarks != null){
            this.bookmarks.addAll(bookmarks);
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

}
