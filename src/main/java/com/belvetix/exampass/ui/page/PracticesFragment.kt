/*
 * Shows a paged list of practice exams for one class id and opens a practice screen when an item
 * is tapped. The first page is requested in onCreate, and each response from examDataBlowLiveData
 * is appended to the adapter, which ends or completes load-more depending on the page size. When a
 * tapped item's status changes, changeExamStatus triggers a single-item request, and the answer is
 * applied to the remembered item in the list. Scrolling the list also drives the header
 * MotionLayout.
 */
package com.belvetix.exampass.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.ExamRequestViewModel
import com.belvetix.exampass.ui.adaper.AllExamWithStrokeAdapter
import com.belvetix.exampass.ui.view.MyDividerDecoration
import com.belvetix.repository.data.bean.RefreshStatus
import com.belvetix.repository.data.bean.exam.ExamDataWithStroke
import com.belvetix.repository.ui.base.BaseFragment
import java.math.BigDecimal
import java.math.RoundingMode

class PracticesFragment : BaseFragment() {
    /**
     * Stays 0 when no argument is given, and is passed as the second argument of every practices
     * request.
     */
    private var classId = 0

    private lateinit var examRequestViewModel: ExamRequestViewModel

    private val data = arrayListOf<ExamDataWithStroke.Data>()

    /**
     * The adapter and its backing list are fields, so they live as long as the fragment instance
     * rather than its view.
     */
    private var adapter = AllExamWithStrokeAdapter(R.layout.item_exam, data)

    /**
     * The item last opened. It is kept until refreshed data for it arrives, and is null when no
     * refresh is pending.
     */
    private var clickActionItem: ExamDataWithStroke.Data? = null

    private var emptyLayout: View? = null

    private val observer = MyObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            classId = it.getInt(AllExamWithRecordFragment.ARG_CLASS_ID, 0)
        }

        examRequestViewModel = getFragmentViewModelProvider(this)[ExamRequestViewModel::class.java]

        // The first page passes 0 as the last-id argument, while later pages pass the id of the
        // last loaded item.
        examRequestViewModel.requestPracticesData(0, classId, 0)

        val header =
            LayoutInflater.from(context).inflate(R.layout.after_top, adapter.headerLayout, true)

        adapter.addHeaderView(header)

        adapter.isDisplayProgress = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        emptyLayout = inflater.inflate(R.layout.layout_empty, null)
        // Tapping the empty view retries the first-page request.
        emptyLayout!!.setOnClickListener {
            examRequestViewModel.requestPracticesData(0, classId, 0)
        }
        return inflater.inflate(R.layout.fragment_records, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharedViewModel.changeExamStatus.observe(viewLifecycleOwner, observer)

        requireView().findViewById<RecyclerView>(R.id.recycler_records).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recycler_records).addItemDecoration(
            MyDividerDecoration(requireContext(), resources.getDimension(R.dimen.dp_100))
        )

        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft)

        requireView().findViewById<RecyclerView>(R.id.recycler_records).adapter = adapter

        val scrollRange = resources.getDimension(R.dimen.dp_100)

        // Drive the header motion by how far the list has scrolled, capped at full progress
        requireView().findViewById<RecyclerView>(R.id.recycler_records).setOnScrollChangeListener { _, _, _, _, _ ->
            val scrollHeight = requireView().findViewById<RecyclerView>(R.id.recycler_records)
                .computeVerticalScrollOffset()
            // Example: if the dp_100 dimension is 300 pixels and the scroll offset is 150,
            // progress is 0.50; an offset of 450 gives 1.50, which is clamped to 1 below.
            val progress =
                BigDecimal(scrollHeight)
                    .divide(BigDecimal(scrollRange.toInt()), 2, RoundingMode.HALF_EVEN)
                    .toFloat()

            // A negative progress leaves the motion unchanged.
            if (progress >= 0f && progress < 1f) {
                requireView().findViewById<MotionLayout>(R.id.motionLayout).progress = progress
            } else if (progress >= 1f) {
                requireView().findViewById<MotionLayout>(R.id.motionLayout).progress = 1f
            }
        }

        adapter.setEmptyView(emptyLayout!!)

        adapter.loadMoreModule?.isEnableLoadMore = false
        adapter.loadMoreModule?.isAutoLoadMore = true
        adapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = true
        adapter.loadMoreModule?.enableLoadMoreEndClick = false
        adapter.loadMoreModule?.isLoading
        adapter.loadMoreModule?.preLoadNumber = 1
        adapter.loadMoreModule?.setOnLoadMoreListener {

            // Only request another page when every page so far came back full
            if (examRequestViewModel.length.get() * examRequestViewModel.page.get() == adapter.data.size) {
                examRequestViewModel.requestPracticesData(
                    0,
                    classId,
                    adapter.data.last().id
                )
            } else {
                adapter.loadMoreModule?.loadMoreEnd()
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_left_icon)
            .setOnClickListener { nav().navigateUp() }

        adapter.setOnItemClickListener { adapter, view, position ->
            val clickItem = adapter.getItem(position) as ExamDataWithStroke.Data

            // Both the item's id and its title text go to the practice screen.
            val bundle = bundleOf(
                Pair(ExamDescFragment.ARG_ID, clickItem.id),
                Pair(DoPracticesFragment.ARG_TITLE, clickItem.title.text)
            )

            nav().navigate(
                R.id.action_practicesFragment_to_doPracticesFragment,
                bundle
            )

            // The item is remembered after navigating, so that a later status change for its id
            // can refresh it in place.
            clickActionItem = clickItem
        }


        examRequestViewModel.examDataBlowLiveData.observe(viewLifecycleOwner) { exam ->

            if (exam.data != null) {
                if (exam.data.isNotEmpty()) {
                    // Paging ends on a null, empty or short page, for example 7 items when length
                    // is 10; a full page only marks loading as complete.
                    adapter.addData(exam.data)

                    if (exam.data.size < examRequestViewModel.length.get()) {
                        adapter.loadMoreModule?.loadMoreEnd()
                    } else {
                        adapter.loadMoreModule?.loadMoreComplete()
                    }
                } else {
                    adapter.loadMoreModule?.loadMoreEnd()
                }
            } else {
                adapter.loadMoreModule?.loadMoreEnd()
            }
            // The refresh is reported as finished after every response, whatever it contained.
            sharedViewModel.allExamRefreshStatus.value = RefreshStatus.REFRESH_FINISH
        }

        examRequestViewModel.examDataSingleLiveData.observe(viewLifecycleOwner) { examData ->


            if (clickActionItem != null) {
                if (examData != null && examData.data.isNotEmpty()) {
                    if (examData.data.size > 0) {
                        // The first returned entry is passed to copy on the remembered item, and
                        // then the whole list is redrawn and the pending item cleared.
                        clickActionItem!!.copy(examData.data[0])
                        adapter.notifyDataSetChanged()
                        clickActionItem = null
                    }
                }
            }

        }
    }

    companion object {
        /**
         * The arguments bundle is empty, so classId stays 0 for instances made here.
         */
        @JvmStatic
        fun newInstance() = PracticesFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    inner class MyObserver : Observer<Int> {
        override fun onChanged(t: Int?) {
            clickActionItem?.let {
                // The t!! below is reached only when t equals the remembered id, so a null update
                // does nothing.
                if (it.id == t) {
                    examRequestViewModel.requestPracticesSingleData(
                        0,
                        classId,
                        t!!,
                        ""
                    )
                }
            }
        }
    }
}
