/*
 * Shows a paged, scrollable list of exam records and opens a record's score page when the user
 * taps it. The first page is requested in onCreate, and each page arrives through the view model's
 * examDataBlowLiveData, which the adapter appends. The load-more callback then decides whether to
 * ask for the next page, keyed by the last item's id. Scrolling the list drives a MotionLayout
 * header between progress 0 and 1, and every delivered page marks the shared all-exam refresh as
 * finished.
 */
package com.belvetix.exampass.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.ExamRequestViewModel
import com.belvetix.exampass.ui.adaper.AllExamWithStrokeAdapter
import com.belvetix.exampass.ui.view.MyDividerDecoration
import com.belvetix.repository.data.bean.RefreshStatus
import com.belvetix.repository.data.bean.exam.ExamDataWithStroke
import com.belvetix.repository.data.bean.exam.ExamDataWithStroke.Data
import com.belvetix.repository.ui.base.BaseFragment
import com.xiangxue.network.errorhandler.ExceptionHandle

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.jvm.JvmStatic

class RecordsFragment : BaseFragment() {
    /**
     * This is read from the arguments under AllExamWithRecordFragment.ARG_CLASS_ID. Bundle.getInt
     * gives 0 for a missing key, so it stays 0 with the empty bundle from newInstance.
     */
    private var classId = 0
    private lateinit var examRequestViewModel: ExamRequestViewModel
    private val data = ArrayList<Data>()
    private  var adapter = AllExamWithStrokeAdapter(R.layout.item_exam,data)

    private var emptyLayout: View? = null
    companion object {
        @JvmStatic
        fun newInstance() =
            RecordsFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            classId = it.getInt(AllExamWithRecordFragment.ARG_CLASS_ID)
        }

        // The first page is requested with 0 as the last id. The result is only consumed once
        // onViewCreated observes the LiveData, which then delivers its latest value.
        examRequestViewModel = getFragmentViewModelProvider(this).get(ExamRequestViewModel::class.java)
        examRequestViewModel.requestRecordsData(
            0,classId,0)

        // The topic_top header is attached in onCreate, before the list view exists, so it sits
        // above the rows once the adapter is bound.
        val header = LayoutInflater.from(context).inflate(R.layout.topic_top, adapter.headerLayout,true)
        adapter.addHeaderView(header)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The empty view is inflated without a parent and handed to the adapter in onViewCreated.
        // Tapping it re-requests the first page.
        emptyLayout = inflater.inflate(R.layout.layout_empty, null)
        if(emptyLayout ==null) throw NullPointerException()
        emptyLayout!!.setOnClickListener {
            examRequestViewModel.requestRecordsData(
                0,classId,0)
        }

        return inflater.inflate(R.layout.fragment_records, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_title).setText(R.string.exam_number)
        requireView().findViewById<RecyclerView>(R.id.recycler_records).layoutManager =LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.recycler_records).addItemDecoration(
            MyDividerDecoration(requireContext(),resources.getDimension(R.dimen.dp_100)))
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft)
        requireView().findViewById<RecyclerView>(R.id.recycler_records).adapter = adapter


        // This distance in pixels maps the scroll offset onto MotionLayout progress in the
        // listener below.
        val scrollDistance =resources.getDimension(R.dimen.dp_100)
        // Drives the header collapse animation from the list's scroll offset
        requireView().findViewById<RecyclerView>(R.id.recycler_records).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            var scroll =requireView().findViewById<RecyclerView>(R.id.recycler_records).computeVerticalScrollOffset()
            // The offset is divided by the truncated distance and rounded to two decimals with
            // HALF_EVEN. For example, 37 px over 100 px gives 0.37, while 150 px gives 1.50, which
            // is clamped to 1 below.
            val progress: Float = BigDecimal(scroll)
                .divide(BigDecimal(scrollDistance.toInt()), 2, RoundingMode.HALF_EVEN).toFloat()
            if (progress >= 0&&progress <1) {
                requireView().findViewById<MotionLayout>(R.id.motionLayout).progress = progress
            } else if(progress >=1){
                requireView().findViewById<MotionLayout>(R.id.motionLayout).progress = 1f
            }

        }

        adapter.setEmptyView(emptyLayout!!)

        // Load more starts off and fires automatically, even when the first page doesn't fill the
        // screen. A preLoadNumber of 1 triggers it when one item remains before the end.
        adapter.loadMoreModule?.isEnableLoadMore = false
        adapter.loadMoreModule?.isAutoLoadMore = true
        adapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = true
        adapter.loadMoreModule?.enableLoadMoreEndClick = false
        adapter.loadMoreModule?.isLoading
        adapter.loadMoreModule?.preLoadNumber = 1
        adapter.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // A full run of pages means size equals length × page. For example, with length 10
                // and page 2, 20 items request the next page after the last item's id. Any other
                // count ends load more.
                if (examRequestViewModel.length.get()*examRequestViewModel.page.get() ==adapter.data.size)  {
                    examRequestViewModel.requestRecordsData(
                        0,classId,adapter.data.last().id)
                }else{
                    adapter.loadMoreModule?.loadMoreEnd(false)
                }

            }

        })

        requireView().findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener {
            nav().navigateUp()
        }

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // The tapped row's id goes to the score page as the record id, along with a flag
                // marking it as a record view.
                val dataDetail=adapter.getItem(i) as Data
                val bundle =Bundle()
                bundle.putInt(ExamDescFragment.ARG_RECORD_ID,dataDetail.id)
                bundle.putBoolean(DoExamFragment.ARG_ISRECORD,true)

                nav().navigate(R.id.action_recordsFragment_to_sorcePageFragment,bundle)
            }

        })
        // A page with fewer than length items ends load more, and a full page completes it so
        // another load can run. For example, with length 10, 7 items end it and 10 items complete
        // it. A null or empty page also ends it.
        examRequestViewModel.examDataBlowLiveData.observe(viewLifecycleOwner,object:Observer<ExamDataWithStroke>{
            override fun onChanged(t: ExamDataWithStroke?) {

                if(t!!.data!=null){
                    if(t.data.size>0){

                        adapter.addData(t.data)
                        if(t.data.size<examRequestViewModel.length.get()){
                            adapter.loadMoreModule?.loadMoreEnd(false)
                        }else{
                            adapter.loadMoreModule?.loadMoreComplete()
                        }
                    }else{
                        adapter.loadMoreModule?.loadMoreEnd(false)
                    }

                }else{
                    adapter.loadMoreModule?.loadMoreEnd(false)
                }
                // The shared refresh status is set to finished on every delivery, whatever the
                // page held.
                sharedViewModel.allExamRefreshStatus.value=RefreshStatus.REFRESH_FINISH
            }
        })
    }

    /**
     * Errors are passed straight to the base fragment's handling.
     */
    override fun onError(e: ExceptionHandle.ResponeThrowable) {
        super.onError(e)
    }



}
