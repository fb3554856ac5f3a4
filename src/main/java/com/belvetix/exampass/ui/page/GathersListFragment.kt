/*
 * Lists the user's collected exams with the same adapter as the exam pages, switched to show the
 * collected mark. onCreate reads the class id and asks for the first batch. onViewCreated sets the
 * title and back button, then the list, the result observer and a scroll listener that drives a
 * MotionLayout header. Results from the below stream are appended, and tapping a row opens the
 * gather page for that item.
 */
package com.belvetix.exampass.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.ExamRequestViewModel
import com.belvetix.exampass.ui.adaper.AllExamWithStrokeAdapter
import com.belvetix.exampass.ui.view.MyDividerDecoration
import com.belvetix.repository.data.bean.exam.ExamDataWithStroke
import com.belvetix.repository.ui.base.BaseFragment
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 收藏題列表
 */
class GathersListFragment : BaseFragment() {
    private var classId = 0
    private var emptyLayout: View? = null
    private val data = arrayListOf<ExamDataWithStroke.Data>()
    private var adapter = AllExamWithStrokeAdapter(R.layout.item_exam, data)
    private lateinit var examRequestViewModel: ExamRequestViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The class id is read with AllExamWithRecordFragment's key and stays 0 without
            // arguments.
            classId = it.getInt(AllExamWithRecordFragment.ARG_CLASS_ID, 0)
        }
        examRequestViewModel =
            getFragmentViewModelProvider(this).get(ExamRequestViewModel::class.java)
        // 顯示已收藏
        adapter.isDisplayGather = true
        // Sent before the view exists; the observer registered in onViewCreated handles the
        // result.
        requestData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        emptyLayout = inflater.inflate(R.layout.layout_empty, null)
        // Tapping the empty view sends the first-batch request again.
        emptyLayout!!.setOnClickListener {
            requestData()
        }
        return inflater.inflate(R.layout.fragment_records, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_title).setText(R.string.error_exam)
        requireView().findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener {
            findNavController().navigateUp()
        }
        // Rows are only appended here, never cleared, so each response adds to what is shown.
        examRequestViewModel.examDataBlowLiveData.observe(viewLifecycleOwner) {
            when {
                it.data != null -> {
                    if (it.data.size > 0) {
                        adapter.addData(it.data)
                        when {
                            // A batch shorter than length ends loading, for example 7 rows against
                            // a length of 20.
                            it.data.size < examRequestViewModel.length.get() -> {
                                adapter.loadMoreModule?.loadMoreEnd(false)
                            }
                            else -> {
                                adapter.loadMoreModule?.loadMoreComplete()
                            }
                        }
                    } else {
                        adapter.loadMoreModule?.loadMoreEnd(false)
                    }
                }
                else -> {
                    adapter.loadMoreModule?.loadMoreEnd(false)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_records).apply {
            layoutManager =
                LinearLayoutManager(this@GathersListFragment.context, LinearLayoutManager.VERTICAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_records)
            .addItemDecoration(
                MyDividerDecoration(
                    context = requireContext(),
                    firstRowTopSpace = this.resources.getDimension(R.dimen.dp_100)
                )
            )
        adapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            val item: ExamDataWithStroke.Data = baseQuickAdapter.data[i] as ExamDataWithStroke.Data
            val bundle = Bundle()
            // The item id goes in as both exam id and record id, and the gather flag is set true.
            bundle.putInt(ExamDescFragment.ARG_ID, item.id)
            bundle.putInt(ExamDescFragment.ARG_RECORD_ID, item.id)
            bundle.putBoolean(DoExamFragment.ARG_ISGATHER, true)
            findNavController().navigate(
                R.id.action_gathersListFragment_to_gatherFragment,
                bundle
            )
        }
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft)
        requireView().findViewById<RecyclerView>(R.id.recycler_records).adapter =
            adapter

        // The scroll offset divided by this range in whole pixels, rounded half-even to two
        // places, becomes the header progress: with a 300 px range, offset 150 gives 0.50, and
        // offset 450 gives 1.50, which is held at 1.
        val scrollRange = this.resources.getDimension(R.dimen.dp_100)
        requireView().findViewById<RecyclerView>(R.id.recycler_records)
            .setOnScrollChangeListener { _, _, _, _, _ ->
                val computeVerticalScrollOffset =
                    requireView().findViewById<RecyclerView>(R.id.recycler_records)
                        .computeVerticalScrollOffset()
                val progress = BigDecimal(computeVerticalScrollOffset)
                    .divide(
                        BigDecimal(
                            scrollRange.toInt()
                        ), 2, RoundingMode.HALF_EVEN
                    ).toFloat()
                if (progress in 0.0..1.0) {
                    requireView().findViewById<MotionLayout>(R.id.motionLayout)
                        .setProgress(progress)
                } else if (progress >= 1) {
                    requireView().findViewById<MotionLayout>(R.id.motionLayout).setProgress(1f)
                }
            }

        adapter.setEmptyView(emptyLayout!!)
        // Load more is switched off here, so the listener below runs only if it is enabled again;
        // it would then fire even when the first page does not fill the screen.
        adapter.loadMoreModule?.isEnableLoadMore = false
        adapter.loadMoreModule?.isAutoLoadMore = true
        adapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = true
        adapter.loadMoreModule?.enableLoadMoreEndClick = false
        adapter.loadMoreModule?.isLoading
        adapter.loadMoreModule?.preLoadNumber = 1
        adapter.loadMoreModule?.setOnLoadMoreListener {
            when {
                // A size equal to length times page means more may exist: with length 20 on page
                // 1, 20 rows ask for rows after the last id.
                examRequestViewModel.length.get() * examRequestViewModel.page.get() == adapter.data.size -> {
                    examRequestViewModel.requestGathersData(
                        0,
                        classId,
                        adapter.data.last().id
                    )
                }
                else -> {
                    adapter.loadMoreModule?.loadMoreEnd(false)
                }
            }
        }
    }

    /**
     * Status 0 and start id 0 ask for the first batch; unlike the exam pager, this is sent even
     * when the class id is 0.
     */
    private fun requestData() {
        examRequestViewModel.requestGathersData(0, classId, 0)
    }

}
