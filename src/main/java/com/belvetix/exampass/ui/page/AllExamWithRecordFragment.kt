/*
 * Shows one class's exams: a collapsing header with the class title and record summary, a search
 * box, pull-to-refresh, and four tabbed ExamPagerFragment pages that all get the same classId.
 * Most coordination goes through sharedViewModel LiveData. A pull or an Enter key in the search
 * box writes REFRESH to allExamRefreshPagerStatus and allExamRefreshStatus, and REFRESH_FINISH on
 * allExamRefreshStatus stops the spinner. The class info is requested once per view creation and
 * observed to fill the header. The app bar's expanded or collapsed state is kept in
 * examRequestViewModel.expandStatus and reapplied when the view is built again.
 */
package com.belvetix.exampass.ui.page

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belvetix.base.ui.adapter.BaseViewPagerAdapter
import com.belvetix.base.utils.Utils
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.ExamRequestViewModel
import com.belvetix.exampass.ui.view.PercentageTextView
import com.belvetix.repository.data.bean.RefreshStatus
import com.belvetix.repository.data.bean.exam.ExamInfo
import com.belvetix.repository.ui.base.BaseFragment
import com.belvetix.repository.ui.view.AppBarStateChangeListener
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiangxue.network.errorhandler.ExceptionHandle
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * classId is read in onCreate, before onViewCreated passes it to the pages and to the info
 * request.
 */
class AllExamWithRecordFragment : BaseFragment() {
    private lateinit var examRequestViewModel: ExamRequestViewModel

    /**
     * Rebuilt on every onViewCreated; the page-change callback casts every entry to
     * ExamPagerFragment, so only that type may be added.
     */
    private lateinit var fragments: ArrayList<Fragment>
    /**
     * Stays 0 when the fragment has no arguments or the key is absent.
     */
    private var classId: Int = 0

    companion object {
        /**
         * Bundle key shared by newInstance and onCreate; other code can read it but only the
         * companion can reassign it.
         */
        var ARG_CLASS_ID: String = "class_id"
            private set

        @JvmStatic
        fun newInstance(classId: Int): AllExamWithRecordFragment {
            val fragment = AllExamWithRecordFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_CLASS_ID, classId)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments this block is skipped and classId keeps its default of 0.
        arguments?.let {
            classId = it.getInt(ARG_CLASS_ID, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned here, before onViewCreated, because every observer and listener set up there
        // uses it.
        examRequestViewModel = getFragmentViewModelProvider(this)[ExamRequestViewModel::class.java]
        return inflater.inflate(R.layout.fragment_all_exam_with_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //处理appBar
        requireView().findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            // Only the two settled states are recorded; any other state leaves expandStatus as it
            // was.
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                if (state === State.EXPANDED) {
                    examRequestViewModel.expandStatus.value = true
                }else if (state === State.COLLAPSED) {
                    examRequestViewModel.expandStatus.value = false
                }
            }
        })

        //展开状态
        examRequestViewModel.expandStatus.value?.let {
            // Reapplies the last state the listener above stored; if nothing was stored yet, the
            // layout keeps its own default.
            requireView().findViewById<AppBarLayout>(R.id.appbar)?.setExpanded(it)
        }

        //嵌套
        sharedViewModel.isNestScroll.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                // With nested scrolling the toolbar scrolls away and stops at its collapsed
                // height; without it, only ENTER_ALWAYS is set.
                val params = requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout).layoutParams as AppBarLayout.LayoutParams
                if (it) {
                    params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                }else {
                    params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                }
                // The changed params are assigned back so the layout applies the new scroll flags.
                requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout).layoutParams = params
            }
        })

        //学科信息
        examRequestViewModel.examInfoDataLiveData.observe(
            viewLifecycleOwner,
            object : Observer<ExamInfo> {
                override fun onChanged(classData: ExamInfo) {
                    requireView().findViewById<TextView>(R.id.tv_title).text = classData.data.title
                    requireView().findViewById<TextView>(R.id.tv_all_record).text =
                        String.format(getString(R.string.exam_record), classData.data.exams, classData.data.records, classData.data.average.toString(), classData.data.missed)
                    val exams = classData.data.exams
                    // Completion percentage, rounded to two decimals before scaling: records 7 and
                    // exams 9 give 0.77 with HALF_DOWN rounding, so 77. The zero check avoids
                    // dividing by zero when there are no exams.
                    requireView().findViewById<PercentageTextView>(R.id.percentageTextView).percentage = if (exams == 0) 0f else (BigDecimal(classData.data.records).divide(BigDecimal(exams),2,RoundingMode.HALF_DOWN)).toFloat() * 100
                }
            })

        //下拉刷新完成
        sharedViewModel.allExamRefreshStatus.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(status: Int?) {
                // The status may be null; any value other than REFRESH_FINISH leaves the spinner
                // running.
                if (status == RefreshStatus.REFRESH_FINISH) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
                }
            }
        })

        //切换
        fragments = arrayListOf(ExamPagerFragment.newInstance(0, classId),
            ExamPagerFragment.newInstance(1, classId),
            ExamPagerFragment.newInstance(2, classId),
            ExamPagerFragment.newInstance(3, classId))
        // Page positions 0 to 3 match the first argument given to each ExamPagerFragment and the
        // tab titles below.
        val adapter = BaseViewPagerAdapter(this, fragments)
        requireView().findViewById<ViewPager2>(R.id.viewpager2)?.let {
            it.adapter = adapter
            //TabLayout 挂载 ViewPager2
            TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tablayout), it, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                when(position){
                    // Titles are chosen by position, so they must stay in the same order as the
                    // fragments list.
                    0 -> tab.text = "全部"
                    1 -> tab.text = "未完成"
                    2 -> tab.text = "已完成"
                    3 -> tab.text = "已结束"
                }
            }).attach()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setRefreshHeader(
            MaterialHeader(Utils.getApp())
        )
        // Load-more is off, so pull-down refresh is the only gesture this layout handles.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            .setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Both statuses are set. The spinner then keeps running until something writes
                // REFRESH_FINISH to allExamRefreshStatus, as onError does.
                sharedViewModel.allExamRefreshPagerStatus.value = RefreshStatus.REFRESH
                sharedViewModel.allExamRefreshStatus.value = RefreshStatus.REFRESH
            }
        })

        //返回键
        requireView().findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findNavController().navigateUp()
            }
        })

        requireView().findViewById<AppCompatEditText>(R.id.edit_query).setOnKeyListener(object:
            View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Enter also makes the search box give up the keyboard and starts the same refresh
                // as a pull.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN) {
                    // 隐藏软键盘
                    val inputMethodManager =
                        mActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(
                        mActivity?.getCurrentFocus()!!.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                    // The trimmed query is stored before the two statuses change, so it is already
                    // set when they change.
                    sharedViewModel.searchTitle.value = requireView().findViewById<AppCompatEditText>(R.id.edit_query).text.toString().trim()
                    sharedViewModel.allExamRefreshPagerStatus.value = RefreshStatus.REFRESH
                    sharedViewModel.allExamRefreshStatus.value = RefreshStatus.REFRESH
                }
                // Returning false leaves the key event unconsumed, so the edit text still gets it.
                // Only the key down of Enter searches, so one press searches once.
                return false
            }
        })

        //学科信息领取
        examRequestViewModel.requestExamClassInfo(20, classId)

        // The callback indexes fragments by page position, so the list order and the adapter order
        // must match.
        requireView().findViewById<ViewPager2>(R.id.viewpager2)?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // only the selected page is marked as displayed
            override fun onPageSelected(position: Int) {
                // Every page is cleared first, so a page left behind does not keep its flag.
                for (i in 0 until fragments.size) {
                    (fragments.get(i) as ExamPagerFragment).mIsDisplay = false
                }
                (fragments.get(position) as ExamPagerFragment).mIsDisplay = true
                super.onPageSelected(position)
            }
        })

    }

    /**
     * Stops the pull-to-refresh spinner on a failed request before the base class handles the
     * error.
     */
    override fun onError(e: ExceptionHandle.ResponeThrowable?) {
        sharedViewModel.allExamRefreshStatus.value = RefreshStatus.REFRESH_FINISH
        super.onError(e)
    }

    override fun onDestroy() {
        // Clears the shared query, so the search text typed here does not stay in sharedViewModel
        // after this fragment is destroyed.
        sharedViewModel.searchTitle.value = ""
        super.onDestroy()
    }

}
