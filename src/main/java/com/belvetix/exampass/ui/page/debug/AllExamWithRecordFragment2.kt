/*
 * Shows a class's exam summary above four tabbed exam lists, with pull-to-refresh, a title search
 * and a header animated by scrolling. onCreate reads the class id and builds the four page
 * fragments once. onCreateView then requests the class info, inflates the layout, wires the
 * observers and attaches the pager. Refresh and search go through sharedViewModel: both set
 * allExamRefreshPagerStatus and allExamRefreshStatus to REFRESH, and the indicator stops when
 * allExamRefreshStatus turns REFRESH_FINISH, which onError also sets.
 */
package com.belvetix.exampass.ui.page.debug

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belvetix.base.ui.adapter.BaseViewPagerAdapter
import com.belvetix.base.utils.Utils
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.ExamRequestViewModel
import com.belvetix.exampass.databinding.FragmentAllExamWithRecord2Binding
import com.belvetix.exampass.ui.adaper.viewpager.ViewPagerAdapter
import com.belvetix.exampass.ui.page.ExamPagerWithStrokeFragment
import com.belvetix.exampass.ui.view.ViewPagerEdgeEffect
import com.belvetix.repository.data.bean.RefreshStatus
import com.belvetix.repository.ui.base.BaseFragment
import com.scwang.smartrefresh.header.MaterialHeader
import com.xiangxue.network.errorhandler.ExceptionHandle
import java.math.BigDecimal
import java.math.RoundingMode

class AllExamWithRecordFragment2 : BaseFragment() {

    /**
     * Stays 0 when the fragment has no arguments; otherwise it is set in onCreate before the pages
     * and the request use it.
     */
    private var classId = 0

    private lateinit var examRequestViewModel: ExamRequestViewModel
    private lateinit var binding: FragmentAllExamWithRecord2Binding
    /**
     * Built in onCreate rather than per view, so the same four page instances are handed to each
     * new pager adapter after the view is recreated.
     */
    private lateinit var fragments: ArrayList<Fragment>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        examRequestViewModel = getFragmentViewModelProvider(this)[ExamRequestViewModel::class.java]
        arguments?.let {
            // Reads the key written by newInstance; a missing key yields 0.
            classId = it.getInt(ARG_CLASS_ID)
        }
        // List index doubles as the first newInstance argument and matches the tab positions 0 to
        // 3 labelled in setViewPager.
        fragments = arrayListOf(
            ExamPagerWithStrokeFragment.newInstance(0, classId),
            ExamPagerWithStrokeFragment.newInstance(1, classId),
            ExamPagerWithStrokeFragment.newInstance(2, classId),
            ExamPagerWithStrokeFragment.newInstance(3, classId)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The observer is registered only after this call, but LiveData hands an observer its
        // current value on registration, so a response that arrives earlier is still shown.
        examRequestViewModel.requestExamClassInfo(20, classId)

        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_all_exam_with_record2,container,false)

        val rootView = binding.root

        setObserver()

        val viewpager2 = binding.viewpager2
        val tablayout = binding.tablayout
        setViewPager(viewpager2,tablayout)

        return rootView
    }


    private fun setViewPager(viewpager: ViewPager) {
        val adapter = ViewPagerAdapter(parentFragmentManager, fragments)
        ViewPagerEdgeEffect.fixViewPager(requireContext(), viewpager)
        viewpager.adapter = adapter
    }

    private fun setViewPager(viewpager2: ViewPager2, tablayout: TabLayout) {
        // Returns early when the pager already has an adapter, so the tab mediator and the page
        // callback are not attached twice to the same pager.
        if (viewpager2.adapter != null)return
        val adapter = BaseViewPagerAdapter(this, fragments)

        viewpager2.apply {
            this.adapter = adapter
            // Gives each of the four positions a fixed title; any other position would get no
            // text.
            TabLayoutMediator(tablayout, this) { tab, position ->
                when (position) {
                    0 -> tab.setText("全部")
                    1 -> tab.setText("未完成")
                    2 -> tab.setText("已完成")
                    3 -> tab.setText("已结束")
                }
            }.attach()
        }

        // only the selected page is marked as displayed
        viewpager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The casts hold because onCreate fills the list only with
                // ExamPagerWithStrokeFragment instances.
                for (i in 0 until fragments.size) {
                    (fragments[i] as ExamPagerWithStrokeFragment).mIsDisplay = false
                }
                (fragments[position] as ExamPagerWithStrokeFragment).mIsDisplay = true
            }
        })

    }

    fun setObserver() {
        examRequestViewModel.examInfoDataLiveData.observe(viewLifecycleOwner) {

                binding.tvTitle.text = it.data.title


                // Arguments fill exam_record in order: exam count, record count, average as text,
                // missed count.
                binding.tvAllRecord.text = java.lang.String.format(
                    getString(R.string.exam_record),
                    it.data.exams,
                    it.data.records,
                    it.data.average.toString(),
                    it.data.missed
                )


                // Guards the division; with zero exams the percentage is 0. Example: 7 records of
                // 9 exams gives 0.777…, rounded HALF_DOWN to 0.78, shown as 78.
                if (it.data.exams != 0) {
                    binding.percentageTextView.percentage = (
                        BigDecimal(it.data.records).divide(BigDecimal(it.data.exams), 2, RoundingMode.HALF_DOWN)
                            .toFloat() * 100
                    )

                } else {
                    binding.percentageTextView.percentage = 0f
                }

        }

        sharedViewModel.apply {
            allExamRefreshStatus.observe(viewLifecycleOwner) {
                // Only the finished state acts here; REFRESH values written by this fragment are
                // ignored.
                if (it == RefreshStatus.REFRESH_FINISH) {
                    binding.smartRefreshLayout.finishRefresh()
                }
            }
        }

        binding.smartRefreshLayout.apply {
            setRefreshHeader(MaterialHeader(Utils.getApp()))
            setEnableLoadMore(false)
            // Pull-to-refresh sets both statuses to REFRESH; the indicator keeps spinning until
            // something writes REFRESH_FINISH.
            setOnRefreshListener {
                sharedViewModel.apply {
                        allExamRefreshPagerStatus.value = RefreshStatus.REFRESH
                        allExamRefreshStatus.value = RefreshStatus.REFRESH
                }
            }
        }

        binding.ivLeftIcon.setOnClickListener {
            findNavController().navigateUp()
        }

        // Acts on Enter key-down only, so the matching key-up does not search a second time.
        binding.editQuery.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    mActivity.currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )

                // Publishes the trimmed query, then triggers the same refresh as a pull, so
                // listeners of the refresh status can apply the new title.
                sharedViewModel.searchTitle.value = binding.editQuery.text.toString().trim()

                sharedViewModel.apply {
                        allExamRefreshPagerStatus.value = RefreshStatus.REFRESH
                        allExamRefreshStatus.value = RefreshStatus.REFRESH
                }
            }
            // Returning false leaves the key event unconsumed, so the text field still receives
            // it.
            false
        }

        // Height in pixels over which the header animation runs from start to end.
        val scrollRange = resources.getDimension(R.dimen.dp_100)

        // drive the header motion progress from the scroll offset within the first `scrollRange` pixels
        binding.scrollable.setScrollChangerListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY < scrollRange) {

                    // Back at the top the header resets fully, whatever rounding has accumulated
                    // in earlier steps.
                    if (scrollY == 0) {
                        binding.motionLayout.progress = 0f
                        return@setScrollChangerListener
                    }
                    // Adds the scroll delta as a fraction of scrollRange, rounded to two places, so
                    // progress moves with each scroll step. With scrollRange = 300 px and a 30 px step,
                    // 30 / 300 adds 0.10; steps under 1.5 px round to 0 and are dropped.
                    val progress: Float = BigDecimal(scrollY - oldScrollY).divide(
                        BigDecimal(scrollRange.toInt()),
                        2,
                        RoundingMode.HALF_EVEN
                    ).toFloat()

                    // Zero deltas are skipped so rounding noise leaves the animation untouched.
                    if (progress != 0f) {
                        // Sums above 1 clamp to 1; sums below 0 leave progress unchanged. Example:
                        // 0.95 + 0.10 becomes 1, while 0.05 − 0.10 keeps 0.05.
                        if (binding.motionLayout.progress + progress in 0f..1f) {
                            binding.motionLayout.progress = binding.motionLayout.progress + progress
                        } else if (binding.motionLayout.progress + progress >= 0) {
                            binding.motionLayout.progress = 1f
                        }


                    }
                } else if (scrollRange <= scrollY) {
                    // Any offset past the range pins the header at its end state.
                    binding.motionLayout.progress = 1f
                }

        }

    }

    override fun onError(e: ExceptionHandle.ResponeThrowable) {
        // Marks the refresh finished on a failed request so the indicator stops instead of waiting
        // for a response that will not come.
        sharedViewModel.apply {
                allExamRefreshStatus.value = RefreshStatus.REFRESH_FINISH
        }
        super.onError(e)
    }

    companion object {
        /**
         * Key under which newInstance stores the class id and onCreate reads it back; only this
         * class can reassign it.
         */
        var ARG_CLASS_ID = "class_id"
            private set

        @JvmStatic
        fun newInstance(classId: Int) =
            AllExamWithRecordFragment2().apply {
                // Class id travels in the arguments bundle and is read back in onCreate.
                arguments = Bundle().apply {
                    putInt(ARG_CLASS_ID, classId)
                }
            }

    }

    override fun onDestroyView() {
        // The pager's adapter lets its pages go with the view, so the adapter of the next view
        // takes them up again.
        binding.viewpager2.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Clears the shared search text when this fragment is destroyed, so the last query does
        // not stay in sharedViewModel after it.
        sharedViewModel.searchTitle.value = ""
        super.onDestroy()
    }

}
