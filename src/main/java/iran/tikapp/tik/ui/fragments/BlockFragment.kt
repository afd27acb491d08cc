/*
 * Shows a vertical list of block items that arrive as JSON in the fragment arguments written by
 * newInstance. onViewCreated restores the item type, items and block id, and fills a
 * ListCollectionAdapter. For News blocks it also attaches NoPaginate, so that scrolling to the end
 * calls loadItems. loadItems fetches the next page of the same block through IBlockApiService,
 * appends it and advances currentPage, while isLoading keeps overlapping requests out. An empty
 * page marks the list as finished.
 */
package iran.tikapp.tik.ui.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.ixdara.kroid.extentions.run
import co.ixdara.kroid.services.user.auth.AuthHttp
import co.ixdara.kroid.ui.KFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.helpers.errorToast
import iran.tikapp.tik.helpers.toDp
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.itemModels.BlockItem
import iran.tikapp.tik.services.http.IBlockApiService
import iran.tikapp.tik.ui.adapters.ListCollectionAdapter
import ru.alexbykov.nopaginate.paginate.NoPaginate

class BlockFragment : KFragment() {
    companion object {
        /**
         * The blocks are stored as a Gson JSON string and the enum by its int value; onViewCreated
         * maps both back with Gson and ItemType.values().
         */
        fun newInstance(blocks: Array<BlockItem>, itemType: ItemType,blockId :Int): BlockFragment {
            val fragment = BlockFragment()
            val bundle = Bundle()
            bundle.putString("items", Gson().toJson(blocks))
            bundle.putInt("itemType",itemType.value)
            bundle.putInt("blockId",blockId)

            fragment.arguments = bundle

            return fragment
        }
    }


    lateinit var adapter: ListCollectionAdapter
    private var isLoading = false
    /**
     * The first load-more request asks for page 2, and each non-empty page then increments the
     * number.
     */
    private var currentPage = 2
    private lateinit var noPaginate: NoPaginate
    private var blockId = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val recyclerView = RecyclerView(requireActivity())
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.setPadding(8.toDp(requireActivity()),0,8.toDp(requireActivity()),0)
        recyclerView.clipToPadding = false
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // A stored value that matches no ItemType gives null. The adapter then falls back to News,
        // but the check below compares against null and leaves pagination off.
        val itemType = ItemType.values().firstOrNull { it.value == arguments?.getInt("itemType") }
        val result = Gson().fromJson<Array<BlockItem>>(arguments?.getString("items") ?: "",object : TypeToken<Array<BlockItem>>(){}.type)
        blockId = arguments?.getInt("blockId") ?: -1

        adapter = ListCollectionAdapter(itemType ?: ItemType.News)
        val recyclerView = view as RecyclerView
        recyclerView.adapter = adapter
        adapter.setItems(result)

        // Only News blocks load more pages; other types show just the items from the arguments.
        if (itemType == ItemType.News) {
            noPaginate = NoPaginate.with(recyclerView)
                    .setOnLoadMoreListener {
                        // The load-more listener can fire again while a request is still running.
                        // The flag drops those calls until the request's last callback clears it.
                        if (isLoading) {
                            return@setOnLoadMoreListener
                        }

                        isLoading = true
                        loadItems()
                    }
                    .build()
        }
    }

    private fun loadItems() {
        AuthHttp.instance(context!!, null).create(IBlockApiService::class.java).getBlock(blockId, currentPage).run({ block ->
            if (block.isSuccess()) {
                val items = block.data?.items
                if (items != null && items.isNotEmpty()) {
                    adapter.addItems(items)
                    currentPage++
                } else {
                    // An empty or missing items list tells NoPaginate there are no more items, and
                    // currentPage stays where it is.
                    noPaginate.setNoMoreItems(true)
                }
            } else {
                activity?.errorToast(
                        when (block.status) {
                            2 -> "بلوک پیدا نشد"
                            else -> "خطا در ارتباط با سرور"
                        })
            }
        }, {
            activity?.errorToast("خطا در ارتباط با سرور")
        }, { _, _ ->
            isLoading = false
        })
    }
}
