/*
 * Shows one block's items in a RecyclerView built in code. Companion.newInstance stores the items
 * as JSON, the item type's int value and the block id in the arguments; onViewCreated reads them
 * back and fills a ListCollectionAdapter. For the News type only, it also attaches NoPaginate.
 * Each load-more trigger sets loading and calls loadBlockItems, which requests the current page
 * from BlockService. A page with items is appended and advances page, an empty page ends
 * pagination, and the completion handler clears loading so the next trigger can run.
 */
package iran.tikapp.tik.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.models.blockModels.BlockResponse;
import iran.tikapp.tik.models.blockModels.BlockVm;
import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.itemModels.BlockItem;
import iran.tikapp.tik.services.api.BlockService;
import iran.tikapp.tik.ui.adapters.BaseRecyclerAdapter;
import iran.tikapp.tik.ui.adapters.ListCollectionAdapter;
import iran.tikapp.tik.util.AppExtensionsKt;

import app.config.auth.NetworkClient;
import app.network.RequestError;
import app.network.RequestExecutor;
import app.ui.BaseFragment;

import retrofit2.Response;

import ru.alexbykov.nopaginate.callback.OnLoadMoreListener;
import ru.alexbykov.nopaginate.paginate.NoPaginate;
import ru.alexbykov.nopaginate.paginate.NoPaginateBuilder;

import java.util.HashMap;

public final class BlockListFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;
    /**
     * Assigned in onViewCreated; getAdapter() throws if it is read before then.
     */
    public ListCollectionAdapter adapter;

    /**
     * Assigned only for the News item type; getNoPaginate throws while it is unset.
     */
    private NoPaginate noPaginate;
    /**
     * Set by the load-more listener and cleared by the completion handler, so at most one page
     * request runs at a time.
     */
    private boolean loading;
    /**
     * Next page to request; it starts at 2 and rises by one after each page that returns items, so
     * 2 becomes 3. A failed or empty request leaves it unchanged, so a retry asks for the same
     * page.
     */
    private int page = 2;
    private int blockId;

    /**
     * Static accessors give the callbacks access to the private fields.
     */
    public static final int getPage(BlockListFragment fragment) {
        return fragment.page;
    }

    public static final void setPage(BlockListFragment fragment, int page) {
        fragment.page = page;
    }

    public static final void setLoading(BlockListFragment fragment, boolean loading) {
        fragment.loading = loading;
    }

    public static final NoPaginate getNoPaginate(BlockListFragment fragment) {
        NoPaginate noPaginate = fragment.noPaginate;
        if (noPaginate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noPaginate");
            throw null;
        }
        return noPaginate;
    }

    public static final boolean isLoading(BlockListFragment fragment) {
        return fragment.loading;
    }

    public static final void loadBlockItems(BlockListFragment fragment) {
        fragment.loadBlockItems();
    }

    /**
     * Builds the call from blockId and the page value at the moment of the call. The context must
     * be attached, or NullPointerException is thrown before any request is made. Within this class
     * it is started only from the News load-more listener, which is also the only place noPaginate
     * is assigned.
     */
    private final void loadBlockItems() {
        NetworkClient networkClient = NetworkClient.INSTANCE;
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        final class BlockSuccessHandler extends Lambda implements Function1 {
            BlockSuccessHandler() {
                super(1);
            }

            public final void onResult(BlockResponse blockResponse) {
                Intrinsics.checkParameterIsNotNull(blockResponse, "result");
                if (blockResponse.isSuccess()) {
                    BlockVm blockVm = blockResponse.getData();
                    if (blockVm != null) {
                        BlockItem[] itemArr = blockVm.getItems();
                        // Null data, null items or an empty array all lead to noPaginate.setNoMoreItems(true),
                        // and the page is not advanced.
                        if (itemArr != null && !(itemArr.length == 0)) {
                            // Appends to the items already shown, including those set from the
                            // arguments in onViewCreated.
                            BlockListFragment.this.getAdapter().addItems(blockResponse.getData().getItems());
                            BlockListFragment blockListFragment = BlockListFragment.this;
                            blockListFragment.page = blockListFragment.page + 1;
                            return;
                        }
                    }
                    // Marks the list as finished in NoPaginate, so it stops asking for more.
                    BlockListFragment.getNoPaginate(BlockListFragment.this).setNoMoreItems(true);
                    return;
                }
                // A non-success response picks its toast text by status: status 2 has its own
                // message, and any other or null status gets the generic server-error text.
                FragmentActivity activity = BlockListFragment.this.getActivity();
                if (activity != null) {
                    String str = "خطا در ارتباط با سرور";
                    Integer status = blockResponse.getStatus();
                    AppExtensionsKt.errorToast(activity, (status != null && status.intValue() == 2) ? "بلوک پیدا نشد" : str);
                }
            }

            @Override
            public Object invoke(Object obj) {
                onResult((BlockResponse) obj);
                return Unit.INSTANCE;
            }
        }
        final class BlockErrorHandler extends Lambda implements Function1 {
            BlockErrorHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((RequestError) obj);
                return Unit.INSTANCE;
            }

            /**
             * A request failure only shows a toast; page stays the same, so the next load-more
             * retries that page once loading is cleared.
             */
            public final void invoke(RequestError requestError) {
                Intrinsics.checkParameterIsNotNull(requestError, "it");
                FragmentActivity activity = BlockListFragment.this.getActivity();
                if (activity != null) {
                    AppExtensionsKt.errorToast(activity, "خطا در ارتباط با سرور");
                }
            }
        }
        final class BlockCompleteHandler extends Lambda implements Function2 {
            BlockCompleteHandler() {
                super(2);
            }

            /**
             * Clears loading whatever the response or throwable is; while loading stays true, the
             * load-more listener ignores every trigger.
             */
            public final void onComplete(Response<BlockResponse> response, Throwable th) {
                BlockListFragment.this.loading = false;
            }

            @Override
            public Object invoke(Object obj, Object obj2) {
                onComplete((Response) obj, (Throwable) obj2);
                return Unit.INSTANCE;
            }
        }
        RequestExecutor.execute(networkClient.getRetrofit(context, null).create(BlockService.class).getBlock(this.blockId, this.page),
                new BlockSuccessHandler(), new BlockErrorHandler(), new BlockCompleteHandler());
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final ListCollectionAdapter getAdapter() {
        ListCollectionAdapter listCollectionAdapter = this.adapter;
        if (listCollectionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        return listCollectionAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // The view is a bare RecyclerView, so onViewCreated can cast its view argument straight to
        // RecyclerView.
        RecyclerView recyclerView = new RecyclerView(requireActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        // Pads 8 dp on the left and right only; setClipToPadding(false) lets rows scroll through
        // the padding instead of being cut off at its edge.
        int dpToPx = AppExtensionsKt.dpToPx(8, requireActivity);
        FragmentActivity requireActivity2 = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity2, "requireActivity()");
        int dpToPx2 = AppExtensionsKt.dpToPx(8, requireActivity2);
        recyclerView.setPadding(dpToPx, 0, dpToPx2, 0);
        recyclerView.setClipToPadding(false);
        return recyclerView;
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
        // Linear search for the ItemType whose value equals the "itemType" argument; with no
        // arguments or no match, itemType ends up null.
        ItemType[] values = ItemType.values();
        int length = values.length;
        int i = 0;
        ItemType itemType;
        while (true) {
            if (i < length) {
                itemType = values[i];
                int value = itemType.getValue();
                Bundle arguments = getArguments();
                if (arguments != null && value == arguments.getInt("itemType")) {
                    break;
                }
                i++;
            } else {
                itemType = null;
                break;
            }
        }
        Gson gson = new Gson();
        Bundle arguments2 = getArguments();
        String str = "";
        // A missing "items" string is replaced by "" before parsing.
        String string = arguments2 != null ? arguments2.getString("items") : null;
        String json = string != null ? string : str;
        BlockItem[] blockItemArr = (BlockItem[]) gson.fromJson(json, new BlockItemsType().getType());
        Bundle arguments3 = getArguments();
        // Set to -1 when the fragment has no arguments.
        this.blockId = arguments3 != null ? arguments3.getInt("blockId") : -1;
        // A null item type falls back to News for the adapter, but the pagination check below
        // compares itemType itself, so that fallback gets no paging.
        this.adapter = new ListCollectionAdapter(itemType == null ? ItemType.News : itemType);
        RecyclerView recyclerView = (RecyclerView) view;
        ListCollectionAdapter listCollectionAdapter = this.adapter;
        if (listCollectionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView.setAdapter(listCollectionAdapter);
        BaseRecyclerAdapter baseRecyclerAdapter = this.adapter;
        if (baseRecyclerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        baseRecyclerAdapter.setItems(blockItemArr);
        // Only News lists load further pages; other types show only the items passed in the
        // arguments.
        if (itemType == ItemType.News) {
            NoPaginateBuilder with = NoPaginate.with(recyclerView);
            with.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public final void onLoadMore() {
                    // Triggers are ignored while a request is running, so scrolling cannot start
                    // two requests for the same page.
                    if (BlockListFragment.this.loading) {
                        return;
                    }
                    BlockListFragment.this.loading = true;
                    BlockListFragment.this.loadBlockItems();
                }
            });
            NoPaginate build = with.build();
            Intrinsics.checkExpressionValueIsNotNull(build, "NoPaginate.with(view).se\u2026s()\n            }.build()");
            this.noPaginate = build;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns null if any argument is null; otherwise the keys "items", "itemType" and
         * "blockId" must match those read in onViewCreated.
         */
        public static BlockListFragment newInstance(BlockItem[] blockItemArr, ItemType itemType, Integer num) {
            BlockListFragment blockListFragment;
            if (blockItemArr == null || itemType == null || num == null) {
                blockListFragment = null;
            } else {
                blockListFragment = new BlockListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("items", new Gson().toJson(blockItemArr));
                bundle.putInt("itemType", itemType.getValue());
                bundle.putInt("blockId", num.intValue());
                blockListFragment.setArguments(bundle);
            }
            return blockListFragment;
        }
    }
}
