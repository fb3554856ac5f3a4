/*
 * Drives a home screen that shows the user's avatar, a text snippet, a paged list of the user's
 * classes and a short list of articles, each fed by LiveData from three fragment-scoped view
 * models. Requests are fired once in onCreate. Observers are attached in onCreateView against the
 * view lifecycle. onViewCreated wires both RecyclerViews to adapters that live as long as the
 * fragment. Class results are merged using the view model's page and length values, which the
 * load-more listener advances before requesting the next page.
 */
package com.belvetix.exampass.ui.page

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.MainRequestViewModel
import com.belvetix.exampass.bridge.request.MessageRequestViewModel
import com.belvetix.exampass.bridge.status.MainStatusViewModel
import com.belvetix.exampass.ui.adaper.MessageAdapter
import com.belvetix.exampass.ui.adaper.MyClassAdapter
import com.belvetix.exampass.ui.view.MyDividerDecoration
import com.belvetix.repository.data.bean.notify.Article
import com.belvetix.repository.data.bean.other.Soup
import com.belvetix.repository.data.bean.user.MyClass
import com.belvetix.repository.data.bean.user.UserData
import com.belvetix.repository.ui.base.BaseFragment
import com.xiangxue.network.beans.BaseResponse
import de.hdodenhof.circleimageview.CircleImageView

class MainFragment : BaseFragment() {

    /**
     * Assigned in onCreate; touching any of these earlier throws because they are lateinit.
     */
    private lateinit var mainRequestViewModel: MainRequestViewModel
    private lateinit var messageRequestViewModel: MessageRequestViewModel
    private lateinit var mainStatusViewModel: MainStatusViewModel
    /**
     * Backing lists handed to the adapters, which then own and mutate them through setNewData and
     * addData.
     */
    private val data = ArrayList<MyClass.DataBean>()
    private val messageData = ArrayList<Article.DataBean>()
    /**
     * Lazy and held by the fragment rather than the view, so a rebuilt view reattaches the same
     * adapter with its rows intact.
     */
    private val adapter by lazy {
        MyClassAdapter(R.layout.item_my_class, data)
    }
    private val messageAdapter by lazy {
        MessageAdapter(R.layout.item_message, messageData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("MainFragment", "onCreate")
        arguments?.let {

        }
        // All three view models come from the same provider keyed on this fragment, so they
        // outlive view recreation.
        mainRequestViewModel = getFragmentViewModelProvider(this)[MainRequestViewModel::class.java]
        mainStatusViewModel = getFragmentViewModelProvider(this)[MainStatusViewModel::class.java]
        messageRequestViewModel =
            getFragmentViewModelProvider(this)[MessageRequestViewModel::class.java]
        // Requests here run once per fragment instance, not on every return to this screen,
        // because onCreate is not repeated when only the view is rebuilt.
        messageRequestViewModel.requestMessageData(3)
        requestData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("MainFragment", "onCreateView")
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed;
        // LiveData only delivers while started, after the view exists, so the requireView calls
        // inside them do not throw.
        observe()

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("MainFragment", "onViewCreated")
        requireView().findViewById<CircleImageView>(R.id.iv_avatar).setOnClickListener {
            findNavController().navigate(R.id.action_mainFragment_to_personalFragment)
        }
        setClassRecycler()
        setMessageRecycler()
        // Restores a stored app bar state; when none is stored the layout keeps its own default.
        mainStatusViewModel.expandStatus.value?.let {
            view.findViewById<AppBarLayout>(R.id.appbar)?.setExpanded(it)
        }
        mainStatusViewModel.dataStatus.value = false
    }

    private fun setClassRecycler() {
        // Inflated without a parent and shown by the adapter whenever the class list is empty; its
        // button triggers a class update, whose response re-requests the list, and the class
        // observer then hides the loading dialog.
        val emptyView = layoutInflater.inflate(R.layout.main_empty_class_view, null)
        emptyView.findViewById<TextView>(R.id.click_to_auto).setOnClickListener(){
            showLoadingDialog()
            mainRequestViewModel.requestUpdateClass()
        }
        adapter.setOnItemClickListener { adapter, _, i ->
            val bundle = Bundle()
            // The clicked row's id and title go to the destination under keys defined by the
            // receiving fragments.
            bundle.putInt(AllExamWithRecordFragment.ARG_CLASS_ID, (adapter.data[i] as MyClass.DataBean).id)
            bundle.putString(SourcesNavigationFragment.ARG_CLASS_NAME, (adapter.data[i] as MyClass.DataBean).title)
            findNavController().navigate(R.id.action_mainFragment_to_sourcesNavigationFragment, bundle)
        }
        adapter.setEmptyView(emptyView)
        requireView().findViewById<RecyclerView>(R.id.recycler_my_class).apply {
            layoutManager = LinearLayoutManager(this@MainFragment.context, LinearLayoutManager.VERTICAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_my_class).apply {
            addItemDecoration(MyDividerDecoration(requireContext()))
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_my_class).adapter = adapter
        adapter.loadMoreModule?.isEnableLoadMore = false
        adapter.loadMoreModule?.isAutoLoadMore = false
        adapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule?.enableLoadMoreEndClick = false
        adapter.loadMoreModule?.isLoading
        adapter.loadMoreModule?.preLoadNumber = 1
        // Example with length 10: on page 2 with 20 rows, page becomes 3 and the next page is
        // requested; with 17 rows the list is marked ended. Both values are force-unwrapped, so a
        // null page or length throws here.
        adapter.loadMoreModule?.setOnLoadMoreListener {
            // Only full pages so far mean there may be another page to fetch
            if (mainRequestViewModel.length.value!! * mainRequestViewModel.page.value!! == adapter.data.size) {
                mainRequestViewModel.page.value = mainRequestViewModel.page.value!! + 1
                mainRequestViewModel.requestMyClassList()
            } else {
                adapter.loadMoreModule?.loadMoreEnd(false)
            }
        }
    }

    private fun setMessageRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recycler_message).apply {
            layoutManager = LinearLayoutManager(this@MainFragment.context, LinearLayoutManager.VERTICAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_message).apply {
            addItemDecoration(MyDividerDecoration(requireContext()))
        }
        // Added as the adapter's header, so the notify title and the more link scroll with the
        // article rows.
        val header = layoutInflater.inflate(R.layout.message_recycler_top, null)
        val title = header.findViewById<TextView>(R.id.tv_my_class)
        val more = header.findViewById<TextView>(R.id.tv_more)
        title.setText(R.string.notify)
        more.setOnClickListener {
            findNavController().navigate(R.id.action_mainFragment_to_messageFragment)
        }
        messageAdapter.setHeaderView(header)
        requireView().findViewById<RecyclerView>(R.id.recycler_message).adapter = messageAdapter
        messageAdapter.setOnItemClickListener { adapter, _, i ->
            val id = (adapter.data[i] as Article.DataBean).id
            val bundle = Bundle()
            // Only the article id is passed; the destination loads the rest itself.
            bundle.putInt(SystemFragment.ARG_ID, id)
            findNavController().navigate(R.id.action_mainFragment_to_systemFragment, bundle)
        }
    }

    private fun observe() {
        mainRequestViewModel.userDataLiveData.observe(viewLifecycleOwner, Observer<UserData> { userData ->
            requireView().findViewById<CircleImageView>(R.id.iv_avatar)?.let {
                Glide.with(this@MainFragment)
                    .load("https://www.exam-server.example${userData.data.avatar}")
                    .into(requireView().findViewById<CircleImageView>(R.id.iv_avatar))
            }
        })

        // A null content leaves the previous text in place.
        mainRequestViewModel.soupDataLiveData.observe(viewLifecycleOwner, Observer<Soup> { soup ->
            soup.data.content?.let { content ->
                requireView().findViewById<TextView>(R.id.tv_content)?.let {
                    it.text = content
                }
            }
        })

        mainRequestViewModel.myClassLiveData.observe(viewLifecycleOwner, Observer<MyClass> { myClass ->
            hideLoadingDialog()
            // A null or empty result changes neither the rows nor the load-more state.
            if (myClass.data != null && myClass.data.size > 0) {
                // Page 1 replaces the list, and any later page is appended after the rows already
                // shown.
                if (mainRequestViewModel.page.value!! != 1) {
                    adapter.addData(myClass.data)
                } else {
                    adapter.setNewData(myClass.data)
                }
                // A short page means the server has no more; for example with length 10, a page of
                // 4 ends loading, while a page of 10 only completes this round.
                if (myClass.data.size < mainRequestViewModel.length.value!!) {
                    adapter.loadMoreModule?.loadMoreEnd(false)
                } else {
                    adapter.loadMoreModule?.loadMoreComplete()
                }
            }
        })

        messageRequestViewModel.messageDataLiveData.observe(viewLifecycleOwner, Observer<Article> { article ->
            article.data?.let {
                // An empty article list keeps whatever articles were shown before.
                if (it.size > 0) {
                    messageAdapter.setNewData(it)
                }
            }
        })
        // Any response to the class update, whatever its content, triggers a fresh class list
        // request.
        mainRequestViewModel.updateClass.observe(viewLifecycleOwner, Observer<BaseResponse> {
            mainRequestViewModel.requestMyClassList()
        })
    }

    /**
     * Fires three independent requests; each result arrives through its own observer, so the order
     * here does not set the order of updates.
     */
    private fun requestData(){
        mainRequestViewModel.requestUserData()
        mainRequestViewModel.requestSoup()
        mainRequestViewModel.requestMyClassList()
    }

    companion object {
        /**
         * Creates a new instance of this fragment with empty arguments.
         * The parameters are not used.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MainFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
