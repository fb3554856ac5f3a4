/*
 * Shows one tab of an exam list: exams with a given status, optionally limited to a class, loaded
 * page by page through ExamRequestViewModel. Requests start from onCreate, from the empty view,
 * from the shared refresh and search signals, and from the load-more listener. Each of these sets
 * the page first: 1 for a reload, or the next page for load more. Results come back through
 * examDataLiveData, where page 1 replaces the list and later pages append. Refresh signals, the
 * search title and the id of a started exam are shared with other screens through sharedViewModel,
 * and tapping an item shows a toast or navigates according to its status.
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
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.belvetix.base.bridge.callback.LiveDataBus
import com.belvetix.base.utils.ToastUtil
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.ExamRequestViewModel
import com.belvetix.exampass.ui.adaper.AllExamAdapter
import com.belvetix.exampass.ui.view.MyDividerDecoration
import com.belvetix.repository.data.bean.RefreshStatus
import com.belvetix.repository.data.bean.exam.ExamData
import com.belvetix.repository.ui.base.BaseFragment
import com.xiangxue.network.errorhandler.ExceptionHandle

@Suppress("PrivatePropertyName")
private const val ARG_STATUS = "status"

class ExamPagerFragment : BaseFragment() {
    companion object {
        val ARG_CLASS_ID = "class_id"

        @JvmStatic
        fun newInstance(status: Int, class_id: Int): ExamPagerFragment {
            return ExamPagerFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_STATUS, status)
                    putInt(ARG_CLASS_ID, class_id)
                }
            }
        }
    }

    private var status = 0  //当前页面状态
    private var classId = 0 //当前班级Id
    private lateinit var examRequestViewModel: ExamRequestViewModel
    private var emptyLayout: View? = null
    /**
     * True from the moment a request is sent until data or an error arrives; while it is true, the
     * shared refresh signal is ignored.
     */
    private var mIsLoad = false
    /**
     * Backing list handed to the adapter; the rest of the code reads and edits it through
     * adapter.data.
     */
    private val data = arrayListOf<ExamData.Data>()
    private var adapter: AllExamAdapter = AllExamAdapter(R.layout.item_exam, data)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            status = it.getInt(ARG_STATUS, 0)
            classId = it.getInt(ARG_CLASS_ID, 0)
        }
        examRequestViewModel =
            getFragmentViewModelProvider(this).get(ExamRequestViewModel::class.java)
        // Requesting before any view exists still works because examDataLiveData is observed in
        // onViewCreated, and LiveData delivers its latest value to an observer once that observer
        // becomes active.
        requestData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent so the adapter can host it as its empty view; tapping it
        // reloads from page 1.
        emptyLayout = inflater.inflate(R.layout.layout_empty, null)
        emptyLayout!!.setOnClickListener {
            examRequestViewModel.page.set(1)
            requestData()
        }
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_exam_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedViewModel.allExamRefreshPagerStatus.observe(viewLifecycleOwner, Observer {
            // Only the displayed page that is not already loading answers REFRESH. Switching the
            // shared value to REFRESHING first means later dispatches carry REFRESHING, so the
            // request is not started again from the same signal.
            if (it != null && it == RefreshStatus.REFRESH && !mIsLoad && mIsDisplay) {
                sharedViewModel.allExamRefreshPagerStatus.value = RefreshStatus.REFRESHING
                examRequestViewModel.page.set(1)
                requestData()
            }
        })
        sharedViewModel.changeExamStatus.observe(viewLifecycleOwner, mChangeStatusObserver)
        sharedViewModel.searchTitle.observe(viewLifecycleOwner, Observer {
            mSearchTitle = it
            // A new title reloads from page 1 only when the list already holds items; requestData
            // then reads the title itself from the shared LiveData.
            if (adapter.data != null && adapter.data.size > 0) {
                examRequestViewModel.page.set(1)
                requestData()
            }
        })
        //观察者
        examRequestViewModel.examDataLiveData.observe(viewLifecycleOwner, Observer {
            mIsLoad = false
            if (it.data != null) {
                if (it.data.size > 0) {
                    // Page 1 replaces the current rows, so a refresh or a new search does not
                    // stack on old results; later pages append.
                    if (examRequestViewModel.page.get() == 1) {
                        adapter.data.clear()
                        adapter.addData(it.data)
                    } else {
                        adapter.addData(it.data)
                    }
                    // With length 20, a reply of 12 rows ends loading more, while a reply of
                    // exactly 20 rows leaves it open for the next page.
                    if (it.data.size < examRequestViewModel.length.get()) {
                        //返回数量不足一页,没有更多数据
                        adapter.loadMoreModule?.loadMoreEnd(false)
                    } else {
                        //满一页,可继续加载
                        adapter.loadMoreModule?.loadMoreComplete()
                    }
                } else {
                    adapter.loadMoreModule?.loadMoreEnd(false)
                }
            } else {
                adapter.loadMoreModule?.loadMoreEnd(false)
            }
            // Sent after every reply, empty or not, to signal that the refresh has ended; onError
            // only clears mIsLoad and does not send it.
            sharedViewModel.allExamRefreshStatus.value = RefreshStatus.REFRESH_FINISH
        })
        requireView().findViewById<RecyclerView>(R.id.recycler_exam).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_exam)
            .addItemDecoration(MyDividerDecoration(requireContext()))
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as ExamData.Data
            // Status 1 shows the opening time from start_time and status 2 shows a finished
            // notice; every other status builds arguments and navigates.
            if (item.status == 1) {
                ToastUtil.show(
                    requireContext(),
                    String.format(getString(R.string.open_time), item.start_time)
                )
            } else if (item.status == 2) {
                ToastUtil.show(requireContext(), getString(R.string.exam_finish))
            } else {
                val args = Bundle()
                args.putInt(ExamDescFragment.ARG_ID, item.id)
                args.putInt(ExamDescFragment.ARG_RECORD_ID, item.record_id)
                args.putInt(ARG_CLASS_ID, classId)
                args.putInt(DoExamFragment.ARG_STATUS, item.status)
                // Status 3 goes to the exam description screen; a positive classId picks the
                // action from the with-record list, otherwise the action from the plain list is
                // used.
                if (item.status == 2 || item.status == 3) {
                    if (classId > 0) {
                        if (item.status == 2) {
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
                } else if (item.status == 1) {
                    ToastUtil.show(
                        requireContext(),
                        String.format(getString(R.string.open_time), item.start_time)
                    )
                } else if (item.status == 0) {

                } else if (item.status == 5 || item.status == 6 || item.status == 7) {
                    //成绩页面
                    args.putBoolean(DoExamFragment.ARG_ISRECORD, true)
                    // Statuses 5, 6 and 7 open the score page with ARG_ISRECORD set.
                    findNavController().navigate(R.id.action_allExamWithRecordFragment_to_sorcePageFragment,args)
                } else {
                    // Any remaining status, such as 4 set by ChangeStatusObserver, opens the exam
                    // itself, again choosing the action by classId.
                    if (classId > 0) {
                        findNavController().navigate(
                            R.id.action_allExamWithRecordFragment_to_doExamFragment,
                            args
                        )
                    } else {
                        findNavController().navigate(R.id.action_allExamFragment_to_doExamFragment,args)
                    }
                }
            }
        }
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft)
        requireView().findViewById<RecyclerView>(R.id.recycler_exam).adapter = adapter
        adapter.setEmptyView(emptyLayout!!)
        // Load more starts disabled and not automatic, so the listener below fires only once the
        // module is enabled.
        adapter.loadMoreModule?.isEnableLoadMore = false
        adapter.loadMoreModule?.isAutoLoadMore = false
        adapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage =
            false //true if you want when loading first page not full enable load more,otherwise false
        adapter.loadMoreModule?.enableLoadMoreEndClick = false
        adapter.loadMoreModule?.isLoading
        adapter.loadMoreModule?.preLoadNumber = 1
        adapter.loadMoreModule?.setOnLoadMoreListener(OnLoadMoreListener {
            // Asks for the next page only if every earlier page came back full: with length 20 on
            // page 2, 40 rows move on to page 3, while 35 rows end loading more.
            if (examRequestViewModel.length.get() * examRequestViewModel.page.get() == adapter.data.size) {
                examRequestViewModel.page.set(examRequestViewModel.page.get() + 1)
                requestData()
            } else {
                adapter.loadMoreModule?.loadMoreEnd(false)
            }
        })
    }

    /**
     * Sets mIsLoad, then picks the call. With a class, it uses the title-filtered request when a
     * title is set and the plain class request otherwise; without a class, only status is sent and
     * the title is ignored.
     */
    private fun requestData() {
        if (classId > 0) {
            mIsLoad = true
            // Calling toString on a null value gives the text "null", which the next check treats
            // as no title.
            mSearchTitle = searchTitleLiveData.value.toString()
            if (mSearchTitle.isEmpty() || mSearchTitle == "null") {
                examRequestViewModel.requestExamClassData(status, classId)
            } else {
                examRequestViewModel.requestExamClassDataWithTitle(status, classId, mSearchTitle)
            }
        } else {
            mIsLoad = true
            examRequestViewModel.requestExamData(status)
        }
    }

    private fun requestData(blow_id: Int) {
        if (classId > 0) {
            mIsLoad = true
            mSearchTitle = searchTitleLiveData.value.toString()
            if (mSearchTitle.isEmpty() || mSearchTitle == "null") {
                examRequestViewModel.requestExamClassData(status, classId, blow_id)
            } else {
                examRequestViewModel.requestExamClassDataWithTitle(
                    status,
                    classId,
                    mSearchTitle,
                    blow_id
                )
            }
        }
    }

    private val mChangeStatusObserver: Observer<Int> = ChangeStatusObserver()
    private val searchTitleLiveData by lazy {
        sharedViewModel.searchTitle
    }
    private val mDefaultLength = 20
    private var mSearchTitle = ""

    /**
     * Clears the loading flag so a later shared refresh can reload this page.
     */
    override fun onError(e: ExceptionHandle.ResponeThrowable?) {
        super.onError(e)
        mIsLoad = false
    }

    //设置隐藏的fragment刷新题库列表
    var mIsDisplay = false
        set(value) {
            // Public so other code can mark this page as shown; the shared refresh observer acts
            // only while it is true.
            field = value
            Log.d("ExamPagerFragment", "status : $status , mIsDisplay : $mIsDisplay")
        }

    //将对应id的考试标记为作答中
    private inner class ChangeStatusObserver : Observer<Int> {

        /**
         * Marks the first row whose id matches the received value as in progress (status 4), sets
         * its text and color, and redraws the list. A row already at status 4 is left alone, and
         * the loop stops at the first match either way.
         */
        override fun onChanged(it: Int) {
            val data = adapter.data
            if (data != null) {
                for (i in data.indices) {
                    val item = adapter.data[i]
                    if (item.id == it) {
                        if (item.status != 4) {
                            item.status = 4//作答中
                            item.text = getString(R.string.examing)
                            item.color = getString(R.string.examing_color)
                            adapter.notifyDataSetChanged()
                        }
                        return
                    }
                }
            }
        }
    }
}
