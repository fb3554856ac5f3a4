/*
 * Shows the exam answer card as a full-height bottom sheet: a five-column grid whose items come
 * from the shared exam view model's node data. The view model is taken from the application-level
 * provider in onCreate, so the sheet and other screens of the activity work on the same exam
 * state. The lazily built adapter outlives a single view, which is why the header and footer are
 * added only once while the grid data is reloaded and observed each time the view is created.
 */
package com.belvetix.exampass.ui.page

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvetix.base.BaseApplication
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.status.ExamViewModel
import com.belvetix.exampass.ui.adaper.examcard.ExamCardSectionAdapter
import com.belvetix.exampass.ui.view.BaseFullBottomSheetFragment

/**
 *  描述：考试卡片
 **/
class ExamBottomSheetFragment(context: Context? = null) : BaseFullBottomSheetFragment(context) {

    /**
     * Assigned in onCreate and read by the lazy adapter, so the adapter must not be touched before
     * onCreate has run.
     */
    private lateinit var examViewModel: ExamViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The double-bang throws if the activity's application provider is unavailable.
        examViewModel = getAppViewModelProvider()?.get(ExamViewModel::class.java)!!
    }

    var recyclerExamCard: RecyclerView? = null

    /**
     * Built on first access in onCreateView and kept for the fragment's lifetime, so header and
     * footer views added to it survive view re-creation.
     */
    val adapter by lazy {
        ExamCardSectionAdapter(examViewModel)
    }

    /**
     * Guards against adding a second header and footer when onCreateView runs again on the same
     * fragment instance.
     */
    private var hasHeader: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.dialog_bottom_sheet, container, false)


        recyclerExamCard = root.findViewById(R.id.recycler_exam_card)

        recyclerExamCard?.layoutManager = GridLayoutManager(mContext!!, 5)
        recyclerExamCard?.adapter = adapter

        // 头部和底部只添加一次，答题记录时使用另一个头部布局
        if (!hasHeader) {
            val viewHeader = inflater.inflate(
                if (!examViewModel.isRecord.value!!)
                    R.layout.bottom_sheet_top
                else
                    R.layout.bottom_sheet_answer_top, adapter.headerLayout, true
            )

            val viewFooter = inflater.inflate(R.layout.empty_view, adapter.footerLayout, true)

            // The footer's back button only closes the sheet.
            viewFooter.findViewById<Button>(R.id.btn_back).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                }
            })

            adapter.addHeaderView(viewHeader, 0, LinearLayout.VERTICAL)
            adapter.addFooterView(viewFooter)
            hasHeader = true
        }

        // Loads the current value first so the grid is filled even before the observer fires.
        adapter.setNewData(examViewModel.baseNodeData.value)
        recyclerExamCard?.scheduleLayoutAnimation()

        examViewModel.baseNodeData.observe(viewLifecycleOwner, object : Observer<Any> {
            // The adapter reads the live data value directly.
            override fun onChanged(items: Any?) {
                adapter.setNewData(examViewModel.baseNodeData.value)
            }
        })
        return root
    }

    /**
     * Casts the application context to BaseApplication, so it fails if the activity is detached or
     * the application is another type.
     */
    private fun getAppViewModelProvider(): ViewModelProvider? {
        return (activity?.applicationContext as BaseApplication).getAppViewModelProvider(activity)
    }

}
