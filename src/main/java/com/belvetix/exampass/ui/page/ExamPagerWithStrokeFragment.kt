/*
 * Shows one status tab of a class's exam list and pages it through ExamRequestViewModel. onCreate
 * reads status and class id and asks for the first batch, and onCreateView registers the observers
 * and sets up the adapter, whose load-more listener asks for rows below the last shown id. Results
 * come back on LiveData: the below stream appends, or replaces the list on page 1; the before
 * stream puts newer rows on top; the single stream refreshes the row last tapped. Shared view
 * model signals drive refresh, search and status changes, and mIsLoad blocks a pager refresh while
 * a list request is pending.
 */
package com.belvetix.exampass.ui.page

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvetix.base.bridge.callback.LiveDataBus
import com.belvetix.base.utils.ToastUtil
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.ExamRequestViewModel
import com.belvetix.exampass.ui.adaper.AllExamWithStrokeAdapter
import com.belvetix.exampass.ui.view.MyDividerDecoration
import com.belvetix.repository.data.bean.RefreshStatus
import com.belvetix.repository.data.bean.exam.ExamDataWithStroke
import com.belvetix.repository.ui.base.BaseFragment
import kotlin.jvm.JvmStatic

@Suppress("PrivatePropertyName")
private const val ARG_STATUS = "status"

class ExamPagerWithStrokeFragment : BaseFragment() {

    private var status: Int = 0
    private var classId = 0
    private lateinit var examRequestViewModel: ExamRequestViewModel
    private var emptyLayout: View? = null
    /**
     * True from sending a list or before request until its result arrives; while true, a pager
     * refresh signal is ignored.
     */
    private var mIsLoad = false

    /**
     * 當前頁面是否顯示
     */
    var mIsDisplay = false
        set(value) {
            field = value
            Log.d("ExamPagerFragment2", "status : $status , mIsDisplay : $mIsDisplay")
        }

    /**
     *  記錄當前點擊位置的 Item
     */
    private var clickActionItem: ExamDataWithStroke.Data? = null

    companion object {
        /**
         * Bundle key for the class id; the setter is private, so only this class can change it.
         */
        var ARG_CLASS_ID = "class_id"
            private set

        /**
         * Packs status and class id into the arguments bundle, which onCreate reads back; both
         * default to 0 when absent.
         */
        @JvmStatic
        fun newInstance(status: Int, classId: Int) =
            ExamPagerWithStrokeFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_STATUS, status)
                    putInt(ARG_CLASS_ID, classId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            status = it.getInt(ARG_STATUS, 0)
            // A class id of 0 turns requestData and requestBefore into no-ops, so nothing loads.
            classId = it.getInt(ExamPagerFragment.ARG_CLASS_ID, 0)
        }

        examRequestViewModel =
            getFragmentViewModelProvider(this).get(ExamRequestViewModel::class.java)

        // Asks for the first batch from id 0 before any view exists; the result is handled by the
        // observers that onCreateView registers.
        requestData(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent so the adapter can host it as its empty view; tapping it asks
        // for the first batch again.
        emptyLayout = inflater.inflate(R.layout.layout_empty, null)
        emptyLayout!!.setOnClickListener {
            requestData(0)
        }

        val view: View = inflater.inflate(R.layout.fragment_exam_pager, container, false)

        // Observers are bound to viewLifecycleOwner, so each new view gets its own set, removed
        // when that view is destroyed.
        setObserver()

        val recycler_exam: RecyclerView = view.findViewById(R.id.recycler_exam)
        setAdapter(recycler_exam)

        return view
    }

    private fun setAdapter(recycler_exam: RecyclerView) {
        recycler_exam.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycler_exam.addItemDecoration(
            MyDividerDecoration(
                requireContext()
            )
        )

        // Routes by status code: 1 shows the opening time, 2 and 3 open the description page, 5 to
        // 7 open the score page as a record, 0 does nothing, and any other code opens the exam
        // itself.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as ExamDataWithStroke.Data

            if (data.status.code == 1) {
                ToastUtil.show(
                    requireContext(),
                    String.format(getString(R.string.open_time), data.exam.start_time)
                )
            } else {
                // Every destination receives the exam id, record id, class id and status code.
                val args = Bundle()
                args.putInt(ExamDescFragment.ARG_ID, data.id)
                args.putInt(ExamDescFragment.ARG_RECORD_ID, data.record.id)
                args.putInt(ExamPagerFragment.ARG_CLASS_ID, classId)
                args.putInt(DoExamFragment.ARG_STATUS, data.status.code)
                if (data.status.code != 2 && data.status.code != 3) {
                    if (data.status.code == 1) {
                        ToastUtil.show(
                            requireContext(),
                            String.format(getString(R.string.open_time), data.exam.start_time)
                        )
                        return@setOnItemClickListener
                    } else if (data.status.code == 0) {
                        return@setOnItemClickListener
                    } else if (data.status.code == 5 || data.status.code == 6 || data.status.code == 7) {
                        args.putBoolean(DoExamFragment.ARG_ISRECORD, true)
                        findNavController().navigate(
                            R.id.action_allExamWithRecordFragment_to_sorcePageFragment,
                            args
                        )
                    } else {
                        // A positive class id picks the action from the class-record graph;
                        // otherwise the action from the all-exams graph is used.
                        if (classId > 0) {
                            findNavController().navigate(
                                R.id.action_allExamWithRecordFragment_to_doExamFragment,
                                args
                            )
                        } else {
                            findNavController().navigate(
                                R.id.action_allExamFragment_to_doExamFragment,
                                args
                            )
                        }
                    }
                } else {
                    // Within a class, only status 2 marks the description page as a record.
                    if (classId > 0) {
                        if (data.status.code == 2) {
                            args.putBoolean(DoExamFragment.ARG_ISRECORD, true)
                        }
                        findNavController().navigate(
                            R.id.action_allExamWithRecordFragment_to_examDescFragment,
                            args
                        )
                    } else {
                        findNavController().navigate(
                            R.id.action_allExamFragment_to_examDescFragment,
                            args
                        )
                    }
                }
                // Remembered only when navigation happened, so a later status change for this id
                // can refresh the row.
                clickActionItem = data
            }
        }

        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft)
        recycler_exam.adapter = adapter
        adapter.setEmptyView(emptyLayout!!)
        // Loading starts automatically one item before the end, but not while the first page does
        // not fill the screen, and tapping the end marker does nothing.
        adapter.loadMoreModule?.isEnableLoadMore = true
        adapter.loadMoreModule?.isAutoLoadMore = true
        adapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule?.enableLoadMoreEndClick = false
        adapter.loadMoreModule?.isLoading
        adapter.loadMoreModule?.preLoadNumber = 1
        adapter.loadMoreModule?.setOnLoadMoreListener {
            // A full set of pages means more may exist: with length 20 on page 2, 40 shown rows
            // ask for page 3 below the last id, while 35 rows mean the last batch was short, so
            // loading ends.
            if (examRequestViewModel.length.get() * examRequestViewModel.page.get() == adapter.data.size) {

                // The page is raised before the request so the below observer appends the result
                // instead of treating it as a reload.
                examRequestViewModel.page.set(examRequestViewModel.page.get() + 1)
                requestData(adapter.data.last().id)
            } else {
                adapter.loadMoreModule?.loadMoreEnd(false)
            }
        }
    }

    /**
     * 設置全部的觀察者
     */
    private fun setObserver() {
        // Status changes go to MyObserver, which acts only on the id of the tapped item.
        sharedViewModel.changeExamStatus.observe(viewLifecycleOwner, observer)

        sharedViewModel.allExamRefreshPagerStatus.observe(
            viewLifecycleOwner,
            Observer<Int?> {
                // Only a displayed page that is not already loading answers REFRESH, and it writes
                // REFRESHING at once so later deliveries of the signal no longer match.
                if (it != null && it == RefreshStatus.REFRESH && !mIsLoad && mIsDisplay) {
                    sharedViewModel.allExamRefreshPagerStatus.value = RefreshStatus.REFRESHING
                    requestBefore()
                }
            })

        sharedViewModel.searchTitle.observe(
            viewLifecycleOwner,
            Observer<String> {
                // The title is cached, but requestData reads it again from the search_title bus;
                // the reload runs only when the list already has rows and resets to page 1, so the
                // results replace the list.
                mSearchTitle = it

                if (adapter.data != null && adapter.data.size > 0) {
                    examRequestViewModel.page.set(1)
                    requestData(0)
                }
            })

        /**
         * 單筆
         */
        examRequestViewModel.examDataSingleLiveData.observe(
            viewLifecycleOwner,
            Observer<ExamDataWithStroke?> {
                // Applies only while a tapped item is pending: the first returned record is passed
                // to that item's copy method, the whole list is redrawn, and the pending item is
                // cleared.
                if (clickActionItem != null) {
                    if (it != null && !it.data.isEmpty() && it.data.size > 0) {
                        clickActionItem!!.copy(it.data[0])
                        adapter.notifyDataSetChanged()
                        clickActionItem = null
                    }
                }
            })

        /**
         * below
         */
        examRequestViewModel.examDataBlowLiveData.observe(
            viewLifecycleOwner,
            Observer<ExamDataWithStroke> {
                // Cleared first so the next refresh signal gets through even when the result is
                // empty.
                mIsLoad = false

                if (it.data != null) {
                    if (it.data.size > 0) {
                        // Page 1 means a fresh load or search, so the old rows are dropped before
                        // the new ones are added.
                        if (examRequestViewModel.page.get() == 1) {
                            adapter.data.clear()
                            adapter.addData(it.data)
                        } else {
                            adapter.addData(it.data)
                        }

                        // A short batch is the last one: with length 20, 12 rows end loading,
                        // while 20 rows leave it open.
                        if (it.data.size < examRequestViewModel.length.get()) {
                            adapter.loadMoreModule?.loadMoreEnd(false)
                        } else {
                            adapter.loadMoreModule?.loadMoreComplete()
                        }
                    } else {
                        adapter.loadMoreModule?.loadMoreEnd(false)
                    }
                } else {
                    adapter.loadMoreModule?.loadMoreEnd(false)
                }

                // Sent for every result, empty or not, so whatever shows the refresh state can
                // stop.
                sharedViewModel.allExamRefreshStatus.value = RefreshStatus.REFRESH_FINISH
            })

        /**
         * Before
         */
        examRequestViewModel.examDataBeforeLiveData.observe(
            viewLifecycleOwner,
            Observer<ExamDataWithStroke> {
                mIsLoad = false
                if (it.data != null && it.data.size > 0) {
                    // The current rows are appended to the newer ones and the combined list
                    // replaces the adapter's data, so 3 new rows and 20 old ones give 23 with the
                    // new ones on top.
                    it.data.addAll(adapter.data)
                    adapter.setNewData(it.data)
                }

                sharedViewModel.allExamRefreshStatus.value = RefreshStatus.REFRESH_FINISH
            })
    }

    private var data = arrayListOf<ExamDataWithStroke.Data>()

    /**
     * Created with the fragment, not the view, so rows outlive a view recreation while the
     * observers are rebuilt.
     */
    private var adapter = AllExamWithStrokeAdapter(
        layoutResId = R.layout.item_exam, data = data
    )

    private val observer = MyObserver()

    inner class MyObserver : Observer<Int> {
        override fun onChanged(t: Int?) {
            if (clickActionItem != null) {
                // Asks for a fresh copy only when the changed id equals the tapped item's id, so
                // changes to other exams are ignored.
                val isClickedItem = clickActionItem!!.id == t
                if (t != null && isClickedItem) {
                    examRequestViewModel.requestExamSingleData(this@ExamPagerWithStrokeFragment.status,classId, t,"")
                }
            }

        }
    }

    /**
     * Bound lazily to the search_title channel of LiveDataBus; each request reads the title from
     * here, not from the cached mSearchTitle.
     */
    private val searchTitleLiveData: MutableLiveData<String> by lazy {
        LiveDataBus.getInstance().with(
            "search_title",
            String::class.java
        )
    }

    private val mDefaultLength = 20

    private var mSearchTitle = ""

    /**
     * Sends nothing unless a class is set. A blowId of 0 asks for the first batch, and any other
     * id asks for rows after that id. A null title turns into the string null through toString and
     * is treated as no title.
     */
    private fun requestData(blowId: Int) {

        if (classId > 0) {
            mIsLoad = true

            mSearchTitle = searchTitleLiveData.value.toString()

            if (mSearchTitle.isEmpty() || mSearchTitle == "null") {
                examRequestViewModel.requestExamClassData(status, classId, blowId)
            } else {
                examRequestViewModel.requestExamClassDataWithTitle(status, classId, mSearchTitle, blowId)
            }
        }
    }

    private fun requestBefore() {
        if (classId > 0) {
            mIsLoad = true

            // The first shown row's id marks where newer rows begin; an empty list sends 0.
            val topId: Int = if (adapter.data.size > 0) {
                adapter.data[0].id
            } else {
                0
            }

            mSearchTitle = searchTitleLiveData.value.toString()
            if (mSearchTitle.isEmpty() || mSearchTitle == "null") {
                // A missing title is sent as an empty string.
                examRequestViewModel.requestExamBefore(status, classId, topId, "")
            } else {
                examRequestViewModel.requestExamBefore(status, classId, topId, mSearchTitle)
            }
        }
    }


    private fun requestSingleId(id: Int) {
        if (classId > 0) {
            mIsLoad = true
            examRequestViewModel.requestExamSingleData(status, classId, id,"")
        }
    }

}
