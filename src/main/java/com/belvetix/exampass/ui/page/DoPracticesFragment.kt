/*
 * Shows a practice exam one question per page. It reads the exam id and title from its arguments,
 * asks ExamViewModel for the practice parameters, and builds one APracticesFragment page per
 * ExamCardNode when baseNodeData arrives. Swiping is turned off, so pages change only through the
 * buttons, the answer-card bottom sheet (via clickNode) or the resume dialog. Each of these paths
 * updates mCurrentType, which displayTypeText uses to fill the header and the type description.
 * The observers are registered before the request is sent, and onDestroy clears the shared view
 * model.
 */
package com.belvetix.exampass.ui.page

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2

import com.belvetix.base.ui.adapter.BaseViewPagerAdapter
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.status.ExamViewModel
import com.belvetix.exampass.data.bean.ExamCardNode
import com.belvetix.exampass.data.bean.RootNode
import com.belvetix.exampass.ui.page.examType.APracticesFragment
import com.belvetix.exampass.ui.view.CountdownTextView
import com.belvetix.repository.ui.base.BaseFragment
import com.belvetix.repository.ui.dialog.MMAlertDialog
import com.xiangxue.network.errorhandler.ExceptionHandle

class DoPracticesFragment : BaseFragment() {

    private lateinit var examViewModel: ExamViewModel
    /**
     * Exam id from ARG_ID, or 0 when no arguments were given; it is posted to changeExamStatus and
     * passed to requestPracticeParams.
     */
    private var mId = 0
    /**
     * Index into baseTypeData for the question type of the visible page.
     */
    private var mCurrentType = 0
    /**
     * Zero-based page index of the last answered question found while building the pages; 0 means
     * either none was answered or only the first page was, and in both cases no resume dialog
     * appears.
     */
    private var mLastDoQuestionIndex = 0
    private var mLastDoQuestionType = 0
    /**
     * Description text of the current type shown by showTypeDesc; stays empty until
     * displayTypeText sets it.
     */
    private var mCurrentDesc = ""
    private var mTypeId = 0


    /**
     * Of these argument keys, only ARG_ID and ARG_TITLE are read back by this class.
     */
    companion object {

        val ARG_ID = "id"

        val ARG_REEXAM = "reexam"

        val ARG_RECORD_ID = "mRecordId"

        val ARG_DURATION = "mDurationParams"

        val ARG_ISRECORD = "is_record"

        val ARG_ISGATHER = "is_gather"

        val ARG_TITLE = "title"

        @JvmStatic
        fun newInstance(
            id: Int,
            reexam: Int,
            recordId: Int,
            duration: Long,
            isRecord: Boolean,
            isGather: Boolean,
            title: String
        ) =
            DoPracticesFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ID, id)
                    putInt(ARG_REEXAM, reexam)
                    putInt(ARG_RECORD_ID, recordId)
                    putLong(ARG_DURATION, duration)
                    putBoolean(ARG_ISRECORD, isRecord)
                    putBoolean(ARG_ISGATHER, isGather)
                    putString(ARG_TITLE, title)
                }
            }
    }

    /**
     * Created lazily on first use, either when the answer card is opened or when the clickNode
     * observer dismisses it; it needs requireContext, so it must not be touched before the
     * fragment is attached.
     */
    private val mBottomSheetDialog: ExamBottomSheetFragment by lazy {
        ExamBottomSheetFragment(requireContext())
    }

    /**
     * False, so every page change jumps without animation.
     */
    private var mSmoothScroll = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getInt(ARG_ID, 0).apply {
                mId = this
            }
            it.getString(ARG_TITLE, "").apply {
                mTitle = this
            }
        }
    }

    private var mTitle: String = ""

    /**
     * Pages for the view pager, filled by the baseNodeData observer in node order.
     */
    private val fragments = ArrayList<Fragment>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        sharedViewModel.changeExamStatus.value = mId
        // The view model comes from appViewModelProvider rather than this fragment's own store,
        // and onDestroy clears it.
        appViewModelProvider.get(ExamViewModel::class.java).apply {
            examViewModel = this
        }
        return inflater.inflate(R.layout.fragment_do_practives, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observer()
        // Both the practiceParamsLiveData observer and onError hide this dialog.
        showLoadingDialog()

        examViewModel.requestPracticeParams(mId)

        requireView().findViewById<CountdownTextView>(R.id.tv_title).apply {
            text = mTitle
        }
        // The adapter is attached while the list is still empty, and the node observer later
        // refreshes it.
        requireView().findViewById<ViewPager2>(R.id.viewpager2)
            .adapter = BaseViewPagerAdapter(this, fragments)

        // Disabling swipes keeps mCurrentType in step with the page, because only the code paths
        // that set the page also update the type.
        requireView().findViewById<ViewPager2>(R.id.viewpager2)
            .isUserInputEnabled = false

        requireView().findViewById<ViewPager2>(R.id.viewpager2)
            .offscreenPageLimit = 1

        requireView().findViewById<ViewPager2>(R.id.viewpager2)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            })


        requireView().findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener {
            findNavController().navigateUp()
        }

        // canPrevious blocks going below page 0.
        requireView().findViewById<Button>(R.id.btn_previous).setOnClickListener {
            if (canPrevious()) {
                viewpagerSetCurrentItem(requireView().findViewById<ViewPager2>(R.id.viewpager2).currentItem - 1)
            }
        }

        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
            next()
        }

        requireView().findViewById<TextView>(R.id.tv_right).setOnClickListener {
            showTypeDesc()
        }

        requireView().findViewById<Button>(R.id.btn_answer_card).setOnClickListener {
            createBottomSheet()
        }


    }

    override fun onError(e: ExceptionHandle.ResponeThrowable?) {
        super.onError(e)
        hideLoadingDialog()
    }

    private fun observer() {


        examViewModel.practiceParamsLiveData.observe(viewLifecycleOwner) {
            examViewModel.setEntity(it)
            hideLoadingDialog()
        }

        // mIndex is one-based, so a node with mIndex 5 opens page 4; the type header is refreshed
        // before the jump, and then the sheet closes.
        examViewModel.clickNode.observe(viewLifecycleOwner) {
            Log.d("clickNode", "isLast : ${it.isLast}")
            mCurrentType = it.mTypeIndex
            displayTypeText()
            requireView().findViewById<ViewPager2>(R.id.viewpager2)
                .setCurrentItem(it.mIndex - 1, mSmoothScroll)

            mBottomSheetDialog.dismiss()
        }

        // Each root's child list is flattened in order into pages. The list is not cleared first,
        // so a second emission appends to the pages already present.
        examViewModel.baseNodeData.observe(viewLifecycleOwner) {

            it.forEach { node ->
                (node.childNode as ArrayList<ExamCardNode>).apply {

                    val size = this.size

                    for (i in 0 until size) {

                        fragments.add(APracticesFragment.newInstance(this[i]))

                        // remember the last question that already has an answer
                        if (!this[i].mSelectAnswer.isNullOrEmpty()) {
                            // Later answered nodes overwrite earlier ones, so the last answered
                            // one in page order wins; answered nodes with mIndex 3 and 7 leave
                            // index 6.
                            mLastDoQuestionIndex = this[i].mIndex - 1
                            mLastDoQuestionType = this[i].mTypeIndex
                        }
                    }
                }
            }

            displayTypeText()

            requireView().findViewById<ViewPager2>(R.id.viewpager2).apply {
                adapter!!.notifyDataSetChanged()
                // The pager always starts on the first page, and resuming is only offered through
                // the dialog.
                setCurrentItem(0, false)
            }

            if (mLastDoQuestionIndex > 0) {
                showDialog()
            }
        }

        // When the record submission completes, the user leaves this screen.
        examViewModel.recordSubmitLiveData.observe(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }


    /**
     * The positive button jumps to the last answered page and restores its type, and the negative
     * button stays on page 0.
     */
    private fun showDialog() {
        MMAlertDialog.showDialog(
            requireContext(),
            getString(R.string.information),
            getString(R.string.continue_last_question),
            getString(R.string.continue_question),
            getString(R.string.reserve_question),
            true,
            { dialog, _ ->
                mCurrentType = mLastDoQuestionType
                displayTypeText()
                requireView().findViewById<ViewPager2>(R.id.viewpager2).setCurrentItem(
                    mLastDoQuestionIndex,
                    mSmoothScroll
                )
                dialog.dismiss()

            },
            { dialog, _ ->
                dialog.dismiss()
            }
        )
    }

    private fun showTypeDesc() {

        // Shows mCurrentDesc with a single cancel button.
        MMAlertDialog.showDialog(requireContext(),
            null,
            mCurrentDesc,
            getString(R.string.cancel),
            null,
            true,
            { dialog, _ ->
                dialog.dismiss()
            },
            null
        )
    }

    /**
     * Does nothing when tv_right is GONE or baseTypeData has no value. Otherwise it formats the
     * title of the RootNode at mCurrentType and takes the description from that root's first
     * child.
     */
    private fun displayTypeText() {
        val tvRight = requireView().findViewById<TextView>(R.id.tv_right)
        if (tvRight.visibility != View.GONE) {
            examViewModel.baseTypeData.value?.apply {
                (this[mCurrentType] as RootNode).apply {

                    tvRight.text = String.format(getString(R.string.type_des), this.mTitle)
                    mCurrentDesc = (childNode!![0] as ExamCardNode).mTypeDescription
                }
            }
        }
    }

    private fun canPrevious(): Boolean {
        return requireView().findViewById<ViewPager2>(R.id.viewpager2).currentItem > 0
    }

    private fun canNext(): Boolean {
        // With 10 pages this is true up to index 8, so page 9 is the last one that can be reached.
        return requireView().findViewById<ViewPager2>(R.id.viewpager2).currentItem < fragments.size - 1
    }


    /**
     * The end of all pages is checked first and shows last_question. If the current node has
     * isLast set, the type_question_last toast appears and the pager does not advance, so the Next
     * button never crosses that node.
     */
    private fun next() {
        if (canNext()) {
            if (isLast()) {
                Toast.makeText(
                    requireContext(), getString(R.string.type_question_last),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                requireView().findViewById<ViewPager2>(R.id.viewpager2).apply {
                    viewpagerSetCurrentItem(currentItem + 1)
                }
            }
        } else {
            Toast.makeText(requireContext(), getString(R.string.last_question), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun isLast(): Boolean {
        val index = requireView().findViewById<ViewPager2>(R.id.viewpager2).currentItem
        // The node is read from the page fragment at the current index, which relies on every page
        // being an APracticesFragment.
        val examCardNode = (fragments[index] as APracticesFragment).examCardNode
        return examCardNode!!.isLast
    }

    /**
     * currentItem is read after the jump, so mCurrentType comes from the page actually shown, and
     * then the header is refreshed.
     */
    private fun viewpagerSetCurrentItem(index: Int) {
        requireView().findViewById<ViewPager2>(R.id.viewpager2).run {
            setCurrentItem(index, mSmoothScroll)
            mCurrentType = (fragments[currentItem] as APracticesFragment).examCardNode!!.mTypeIndex

            displayTypeText()
        }
    }

    /**
     * Create popup window
     */
    private fun createPopupWindow() {
        val typeData = examViewModel.baseTypeData.value

        typeData?.apply {

        }


    }

    private fun createBottomSheet() {

        // The sheet opens only after node data has loaded.
        if (examViewModel.baseNodeData.value != null) {
            mBottomSheetDialog.show(parentFragmentManager, "R.id.container")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared ExamViewModel whenever this fragment is destroyed.
        examViewModel.clear()
    }
}
