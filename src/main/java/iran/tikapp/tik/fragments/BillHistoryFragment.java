/*
 * Shows the user's bill history. onCreateView inflates the layout; onViewCreated wires a
 * RecyclerView to a BillHistoryAdapter, opens a loading dialog and starts a
 * BillService.getBills(0) request through RequestExecutor. On success a BillResultHandler fills
 * the adapter. On failure the local error handler shows a toast and closes the host activity.
 * Cancelling the loading dialog cancels the call through DialogCancelListener, and adapter item
 * clicks are passed to whatever listener the host set with setItemClickListener.
 */
package iran.tikapp.tik.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.billModels.BillVm;
import iran.tikapp.tik.services.api.BillService;
import iran.tikapp.tik.ui.adapters.BillHistoryAdapter;
import iran.tikapp.tik.util.AppExtensionsKt;
import iran.tikapp.tik.util.FileUtils2;

import app.config.auth.NetworkClient;
import app.network.RequestError;
import app.network.RequestExecutor;

import retrofit2.Call;

import java.util.HashMap;

public final class BillHistoryFragment extends Fragment {
    private HashMap _$_findViewCache;

    /**
     * Set by the host; while it is null, item clicks are dropped.
     */
    private BillHistoryAdapter.OnItemClick itemClickListener;

    /**
     * Static accessor the adapter's click callback uses to read the listener current at click
     * time.
     */
    public static final BillHistoryAdapter.OnItemClick getItemClickListener(BillHistoryFragment fragment) {
        return fragment.itemClickListener;
    }

    public final void setItemClickListener(BillHistoryAdapter.OnItemClick onItemClick) {
        Intrinsics.checkParameterIsNotNull(onItemClick, "listener");
        this.itemClickListener = onItemClick;
    }

    /**
     * Empties the view cache if it was ever created; called from onDestroyView.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_bill_history_all, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        // The divider added on the next line uses orientation 1, DividerItemDecoration.VERTICAL,
        // so lines separate stacked rows.
        final BillHistoryAdapter billHistoryAdapter = new BillHistoryAdapter(requireActivity);
        ((RecyclerView) view.findViewById(ViewIds.rv_billHistory)).addItemDecoration(new DividerItemDecoration(requireActivity(), 1));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.rv_billHistory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "view.rv_billHistory");
        recyclerView.setAdapter(billHistoryAdapter);
        FragmentActivity activity = getActivity();
        // With no attached activity the dialog is null; every later use checks for null, so the
        // request still runs, just without a loading dialog.
        final Dialog showLoadingDialog = activity != null ? AppExtensionsKt.showLoadingDialog(activity, null, true) : null;
        FragmentActivity callActivity = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(callActivity, "requireActivity()");
        // The call is kept in a final local so the error handler can ask whether it was cancelled
        // and the dialog's cancel listener can cancel it.
        final Call bills = NetworkClient.INSTANCE.getRetrofit(callActivity, null).create(BillService.class).getBills(0);
        // On failure it dismisses the loading dialog and shows a toast unless bills.isCanceled() is true.
        // It then always finishes the host activity, so a failed load closes the screen.
        final class BillsErrorHandler extends Lambda implements Function1 {
            BillsErrorHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((RequestError) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(RequestError requestError) {
                Intrinsics.checkParameterIsNotNull(requestError, "it");
                // The dialog is dismissed before the activity is finished, so it does not stay up
                // over a closing screen.
                Dialog dialog = showLoadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!bills.isCanceled()) {
                    FragmentActivity activity = BillHistoryFragment.this.getActivity();
                    if (activity != null) {
                        AppExtensionsKt.errorToast(activity, "خطا در ارتباط با سرور");
                    }
                }
                Activity activity2 = BillHistoryFragment.this.getActivity();
                if (activity2 != null) {
                    activity2.finish();
                }
            }
        }
        // No completion callback is passed, unlike BlockListFragment, which uses one to clear its
        // loading flag.
        RequestExecutor.execute(bills, new BillResultHandler(showLoadingDialog, billHistoryAdapter, view), new BillsErrorHandler(), null);
        // Attached after the request starts; once the dialog cancels the call, an error callback
        // that follows sees isCanceled() true and closes the activity without a toast.
        if (showLoadingDialog != null) {
            showLoadingDialog.setOnCancelListener(new DialogCancelListener(bills));
        }
        // The listener is looked up on each click, so a host may set it after this view already
        // exists.
        billHistoryAdapter.setOnItemClick(new BillHistoryAdapter.OnItemClick() {
            @Override
            public void onClick(BillVm billVm) {
                Intrinsics.checkParameterIsNotNull(billVm, "item");
                BillHistoryAdapter.OnItemClick itemClickListener = BillHistoryFragment.getItemClickListener(BillHistoryFragment.this);
                if (itemClickListener != null) {
                    itemClickListener.onClick(billVm);
                }
            }
        });
        // When supportsLollipop() is true, the app bar's top padding grows by 24 dp and the other
        // sides keep their values; for example, if dpToPx(24) returns 72 and the top padding was
        // 0, it becomes 72.
        if (FileUtils2.INSTANCE.supportsLollipop()) {
            AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(ViewIds.appbar);
            AppBarLayout appBarLayout2 = (AppBarLayout) view.findViewById(ViewIds.appbar);
            Intrinsics.checkExpressionValueIsNotNull(appBarLayout2, "view.appbar");
            int paddingLeft = appBarLayout2.getPaddingLeft();
            FragmentActivity requireActivity2 = requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(requireActivity2, "requireActivity()");
            int dpToPx = AppExtensionsKt.dpToPx(24, requireActivity2);
            AppBarLayout appBarLayout3 = (AppBarLayout) view.findViewById(ViewIds.appbar);
            Intrinsics.checkExpressionValueIsNotNull(appBarLayout3, "view.appbar");
            int paddingTop = dpToPx + appBarLayout3.getPaddingTop();
            AppBarLayout appBarLayout4 = (AppBarLayout) view.findViewById(ViewIds.appbar);
            Intrinsics.checkExpressionValueIsNotNull(appBarLayout4, "view.appbar");
            int paddingRight = appBarLayout4.getPaddingRight();
            AppBarLayout appBarLayout5 = (AppBarLayout) view.findViewById(ViewIds.appbar);
            Intrinsics.checkExpressionValueIsNotNull(appBarLayout5, "view.appbar");
            appBarLayout.setPadding(paddingLeft, paddingTop, paddingRight, appBarLayout5.getPaddingBottom());
        }
    }
}
