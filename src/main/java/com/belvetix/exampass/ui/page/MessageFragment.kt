/*
 * Shows a paged list of notification articles under a header row and opens a detail page for the
 * tapped item. onCreate starts the first request on the view model. The observer in onViewCreated
 * fills or extends the adapter from each delivered page. The load-more callback decides whether to
 * raise the page number and request again. The adapter and mShownPage outlive the view, so rows
 * persist when the view is rebuilt.
 */
package com.belvetix.exampass.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.MessageRequestViewModel
import com.belvetix.exampass.ui.adaper.MessageAdapter
import com.belvetix.exampass.ui.view.MyDividerDecoration
import com.belvetix.repository.data.bean.notify.Article
import com.belvetix.repository.ui.base.BaseFragment

/**
 * A simple [Fragment] subclass.
 * Use the [MessageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MessageFragment : BaseFragment() {
    /**
     * Used by the observer and the load-more callback, which both read its page and length with
     * !!, so those values must be set when either runs.
     */
    private lateinit var messageRequestViewModel: MessageRequestViewModel
    private val data: ArrayList<Article.DataBean> = ArrayList()

    /**
     * Lazy and held by the fragment, so it keeps its rows when only the view is destroyed and
     * rebuilt.
     */
    private val adapter by lazy { MessageAdapter(R.layout.item_message, data) }
    /** The page last put into the list; a view made again is handed it once more and skips it. */
    private var mShownPage: Article? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
        messageRequestViewModel =
            getFragmentViewModelProvider(this).get(MessageRequestViewModel::class.java)
        // Runs once per fragment instance, not per view, so coming back from the detail page does
        // not fetch again.
        messageRequestViewModel.requestMessageData();
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so a rebuilt view registers a new observer, and LiveData
        // hands that observer the latest page again.
        messageRequestViewModel.messageDataLiveData.observe(viewLifecycleOwner, {
            // An identity check: a redelivered page object was already added, and adding it again
            // would duplicate its rows.
            if (it === mShownPage) return@observe
            mShownPage = it
            if (it.data != null) {
                if (it.data.size > 0) {
                    // Page 1 replaces the list, and any later page is appended.
                    if (messageRequestViewModel.page.value!! != 1) {
                        adapter.addData(it.data)
                    } else {
                        adapter.data.clear();
                        adapter.addData(it.data)
                    }
                    // A full page means more may follow: with length 10, a page of 10 keeps
                    // load-more going, while a page of 7 ends it.
                    if (it.data.size >= messageRequestViewModel.length.value!!) {
                        adapter.loadMoreModule?.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule?.loadMoreEnd(false)
                    }

                } else {
                    // An empty or null page ends paging and leaves the existing rows alone.
                    adapter.loadMoreModule?.loadMoreEnd(false)
                }
            } else {
                adapter.loadMoreModule?.loadMoreEnd(false)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recycler_message).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_message)
            .addItemDecoration(
                MyDividerDecoration(
                    requireContext()
                )
            )
        val topView =
            layoutInflater.inflate(R.layout.message_top, null)
        topView.findViewById<TextView>(R.id.tv_top)
            .setText(R.string.notify)
        adapter.setHeaderView(topView)
        requireView().findViewById<RecyclerView>(R.id.recycler_message).adapter = adapter
        requireView().findViewById<ImageView>(R.id.iv_left_icon)
            .setOnClickListener { findNavController().navigateUp() }
        // Reads the tapped article's id from the adapter data and passes it under
        // SystemFragment.ARG_ID.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val id = (baseQuickAdapter.data[i] as Article.DataBean).id
            val bundle = bundleOf(SystemFragment.ARG_ID to id)
            findNavController().navigate(R.id.action_messageFragment_to_systemFragment, bundle)
        }
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft)
        requireView().findViewById<RecyclerView>(R.id.recycler_message).adapter = adapter
        adapter.setEmptyView(R.layout.layout_empty)
        setAdapterLoadMore(
            requireView().findViewById(R.id.recycler_message),
            adapter
        ) {
            // Requests the next page only when the list holds exactly length times page items.
            // With length 10 on page 2, 20 items lead to a request for page 3, while 17 items mean
            // the last page was short and paging ends.
            if (messageRequestViewModel.length.value!! * messageRequestViewModel.page.value!! == adapter.data.size) {
                messageRequestViewModel.page.value = messageRequestViewModel.page.value!! + 1
                messageRequestViewModel.requestMessageData()
            } else {
                adapter.loadMoreModule?.loadMoreEnd(false)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MessageFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
