/*
 * Shows a menu of four destinations for one class, with the class name as its title and a footer
 * added under the list. classId and className are read from the fragment arguments in onCreate.
 * onViewCreated sets the title, the back button, the list layout, the divider and the click
 * handling, and attaches the adapter last. A tap on one of the first four rows opens its screen
 * and passes classId on under AllExamWithRecordFragment.ARG_CLASS_ID.
 */
package com.belvetix.exampass.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvetix.exampass.R
import com.belvetix.exampass.ui.adaper.SourcesNavigationAdapter
import com.belvetix.exampass.ui.view.MyDividerDecoration
import com.belvetix.repository.ui.base.BaseFragment
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [SourcesNavigationFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SourcesNavigationFragment : BaseFragment() {

    /**
     * Defaults to 0 when no id is supplied; it is the only value handed to the next screens.
     */
    private var classId: Int = 0
    /**
     * Falls back to an empty title when ARG_CLASS_NAME is missing.
     */
    private var className = ""
    /**
     * Built lazily on first use in onCreate, where requireContext already succeeds. It is held by
     * the fragment, so the same adapter is reattached when the view is rebuilt.
     */
    val sourcesNavigationAdapter by lazy {
        SourcesNavigationAdapter(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            classId = it.getInt(AllExamWithRecordFragment.ARG_CLASS_ID, 0)
            className = it.getString(ARG_CLASS_NAME, "")
        }
        // Adding the footer here rather than in onViewCreated means it is added once per fragment
        // instance, even when the view is created again later.
        sourcesNavigationAdapter.addFooterView(View.inflate(requireContext(), R.layout.bottom_system_desc, null))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sources_navigation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_title).setText(className)
        requireView().findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener {
            findNavController().navigateUp()
        }
        // Rows stack vertically in their natural order, and a divider decoration separates them.
        requireView().findViewById<RecyclerView>(R.id.recycler_sources_navigation).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_sources_navigation).addItemDecoration(MyDividerDecoration(requireContext()))
        // Rows map by position: 0 opens the exam list, 1 the records, 2 the practices and 3 the
        // gathers list. Each gets a fresh bundle holding only classId, and a tap at any other
        // position does nothing.
        sourcesNavigationAdapter.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                val arguments = Bundle().also {
                    it.putInt(AllExamWithRecordFragment.ARG_CLASS_ID, classId)
                }
                findNavController().navigate(R.id.action_sourcesNavigationFragment_to_allExamWithRecordFragment, arguments)
            } else if (position == 1) {
                val arguments = Bundle().also {
                    it.putInt(AllExamWithRecordFragment.ARG_CLASS_ID, classId)
                }
                findNavController().navigate(R.id.action_sourcesNavigationFragment_to_recordsFragment, arguments)
            } else if (position == 2) {
                val arguments = Bundle().also {
                    it.putInt(AllExamWithRecordFragment.ARG_CLASS_ID, classId)
                }
                findNavController().navigate(R.id.action_sourcesNavigationFragment_to_practicesFragment, arguments)
            } else if (position == 3) {
                val arguments = Bundle().also {
                    it.putInt(AllExamWithRecordFragment.ARG_CLASS_ID, classId)
                }
                findNavController().navigate(R.id.action_sourcesNavigationFragment_to_gathersListFragment, arguments)
            }
        }
        // The adapter is attached only after its click listener has been registered.
        requireView().findViewById<RecyclerView>(R.id.recycler_sources_navigation).adapter = sourcesNavigationAdapter
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        /**
         * Key under which callers supply the class title read in onCreate.
         */
        val ARG_CLASS_NAME: String = "arg_class_name"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment SourcesNavigationFragment.
         */
        @JvmStatic
        fun newInstance() =
            SourcesNavigationFragment().apply {
                // The bundle is empty, so instances made here get classId 0 and an empty title.
                arguments = Bundle()
            }
    }
}
