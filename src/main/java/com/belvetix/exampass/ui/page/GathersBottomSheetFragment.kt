/*
 * Shows the collected questions as a five-column grid in a full bottom sheet, fed by the app-wide
 * ExamViewModel. onCreate fetches that view model through the application's provider. onCreateView
 * attaches the lazily built adapter, adds the header and footer once, loads the current
 * baseNodeData and keeps the grid in step by observing it. The footer's clear button asks for
 * confirmation before requesting that all collections be cleared, and its back button closes the
 * sheet.
 */
package com.belvetix.exampass.ui.page

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvetix.base.BaseApplication
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.status.ExamViewModel
import com.belvetix.exampass.ui.adaper.examcard.GatherCardSectionAdapter
import com.belvetix.exampass.ui.view.BaseFullBottomSheetFragment
import com.belvetix.repository.ui.dialog.MMAlertDialog

/**
 * 考點底部彈出顯示已收藏題
 */
class GathersBottomSheetFragment(
    context: Context? = null,
) : BaseFullBottomSheetFragment(
    context = context,
) {
    private lateinit var examViewModel: ExamViewModel

    var recyclerExamCard: RecyclerView? = null
    /**
     * Lazy so it is built after onCreate has set examViewModel; it lives with the fragment, so its
     * header and footer stay when the view is recreated.
     */
    val adapter: GatherCardSectionAdapter by lazy {
        GatherCardSectionAdapter(examViewModel)
    }
    /**
     * Stops the header and footer from being added again when onCreateView runs a second time on
     * the same adapter.
     */
    private var hasHeader: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result is forced non-null, so this throws if the application gives no provider.
        examViewModel =
            getAppViewModelProvider()?.get(ExamViewModel::class.java)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.dialog_bottom_sheet, container, false)

        recyclerExamCard = view.findViewById(R.id.recycler_exam_card)
        recyclerExamCard?.layoutManager = GridLayoutManager(mContext!!, 5)
        recyclerExamCard?.adapter = adapter
        if (!hasHeader) {
            adapter.addHeaderView(
                inflater.inflate(
                    R.layout.bottom_gather_sheet_top,
                    adapter.headerLayout,
                    true
                ), 0, LinearLayout.VERTICAL
            )
            hasHeader = true

            //添加footer
            val footer: View = inflater.inflate(
                R.layout.bottom_gather_sheet_footer,
                adapter.footerLayout,
                true
            )
            val btnClear: Button = footer.findViewById(R.id.btn_clear)
            val btnBack: Button = footer.findViewById(R.id.btn_back)
            btnClear.setOnClickListener {
                MMAlertDialog.showDialog(
                    context = requireContext(),
                    title = getString(R.string.information),
                    message = getString(R.string.delete_all_gather_desc),
                    btnLeft = getString(R.string.cancel),
                    btnRight = getString(R.string.sure),
                    cancelable = true,
                    leftClick = { dialog, _ ->
                        dialog.dismiss()
                    },
                    rightClick = { dialog, _ ->
                        examViewModel.requestGatherClear()
                        dialog.dismiss()
                    }
                )
            }
            btnBack.setOnClickListener {
                dismiss()
            }
            adapter.addFooterView(footer)
        }
        // Shows the current value at once, without waiting for the observer.
        adapter.setNewData(examViewModel.baseNodeData.value)

        recyclerExamCard?.scheduleLayoutAnimation()

        // Reloads the grid each time baseNodeData changes, for as long as this view lives.
        examViewModel.baseNodeData.observe(viewLifecycleOwner) {
            adapter.setNewData(examViewModel.baseNodeData.value)
        }

        return view
    }

    /**
     * Casts the activity's application to BaseApplication and takes its provider, so the view
     * model is shared beyond this sheet.
     */
    private fun getAppViewModelProvider(): ViewModelProvider? =
        (activity?.applicationContext as BaseApplication)
            .getAppViewModelProvider(activity)
}
