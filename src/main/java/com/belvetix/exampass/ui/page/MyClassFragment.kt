/*
 * Shows the user's classes under a header row and opens the exam list for the tapped class. Each
 * time the view is created, onCreateView gets the view model and starts a class-list request.
 * onViewCreated then registers the observer that puts each non-empty result into the adapter. The
 * adapter lives as long as the fragment, so its rows survive view rebuilds.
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
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.MainRequestViewModel
import com.belvetix.exampass.ui.adaper.MyClassAdapter
import com.belvetix.repository.data.bean.user.MyClass
import com.belvetix.repository.ui.base.BaseFragment

/**
 * A simple [Fragment] subclass.
 * Use the [MyClassFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MyClassFragment : BaseFragment() {
    private lateinit var mainRequestViewModel: MainRequestViewModel
    private val data = ArrayList<MyClass.DataBean>()
    /**
     * Lazy and held by the fragment, so a rebuilt view reattaches the same adapter with its
     * earlier rows.
     */
    private val adapter by lazy { MyClassAdapter(R.layout.item_my_class, data) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be assigned before onViewCreated calls observe(). The request runs again on every
        // view creation, including a return from the exam list.
        mainRequestViewModel =
            getFragmentViewModelProvider(this).get(MainRequestViewModel::class.java)
        mainRequestViewModel.requestMyClassList()
        return inflater.inflate(R.layout.fragment_my_class, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here because viewLifecycleOwner exists only after onCreateView has returned.
        observe()
        requireView().findViewById<RecyclerView>(R.id.recycler_my_class).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val topView =
            layoutInflater.inflate(R.layout.text_top, null)
        topView.findViewById<TextView>(R.id.tv_top)
            .setText(R.string.my_class)
        adapter.setHeaderView(topView)
        requireView().findViewById<RecyclerView>(R.id.recycler_my_class).adapter = adapter
        adapter.setEmptyView(R.layout.layout_empty)
        requireView().findViewById<ImageView>(R.id.iv_left_icon)
            .setOnClickListener { findNavController().navigateUp() }
        // Passes the tapped class's id under AllExamWithRecordFragment.ARG_CLASS_ID.
        adapter.setOnItemClickListener { baseQuickAdapter, view, pos ->
            val bundle = bundleOf(AllExamWithRecordFragment.ARG_CLASS_ID to (baseQuickAdapter.data[pos] as MyClass.DataBean).id)
            findNavController().navigate(
                R.id.action_myClassFragment_to_allExamWithRecordFragment,
                bundle
            )
        }
    }

    private fun observe() {
        mainRequestViewModel.myClassLiveData.observe(viewLifecycleOwner, { mc ->
            hideLoadingDialog()
            mc.data?.let {
                // An empty or null list leaves the current rows, or the empty view, in place.
                if (it.size > 0) adapter.setNewData(it)
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MyClassFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
