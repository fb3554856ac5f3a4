/*
 * Runs an exam screen in which questions are shown one per page in a ViewPager2, filled from a
 * shared ExamViewModel. The observers are registered first, then either a saved record or fresh
 * exam parameters is requested. Once the view model publishes its node tree, one page fragment is
 * added per question card. Clicking an answer posts this fragment, as a Runnable, to advance two
 * seconds later; the nexting flag blocks a second post until next() runs. Pages and buttons are
 * read-only when the record flag is set and the status argument is not 4.
 */
package com.belvetix.exampass.ui.page

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.entity.node.BaseNode
import com.belvetix.base.ui.adapter.BaseViewPagerAdapter
import com.belvetix.base.utils.GsonUtils
import com.belvetix.base.utils.ToastUtil
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.status.ExamViewModel
import com.belvetix.exampass.data.bean.ExamCardNode
import com.belvetix.exampass.data.bean.RootNode
import com.belvetix.exampass.ui.page.examType.AOneFragment
import com.belvetix.exampass.ui.page.examType.AnswerFragment
import com.belvetix.exampass.ui.view.CountdownTextView
import com.belvetix.exampass.ui.view.TypeOfExamQuestionPopupWindow
import com.belvetix.repository.data.bean.exam.Scantron
import com.belvetix.repository.ui.base.BaseFragment
import com.belvetix.repository.ui.dialog.MMAlertDialog
import com.xiangxue.network.errorhandler.ExceptionHandle
import kotlin.jvm.JvmStatic

/**
 * Implements Runnable so that examHandler can post the fragment itself for the delayed move; run()
 * only calls next().
 */
class DoExamFragment : BaseFragment(), Runnable {

    /**
     * Delay in milliseconds between an answer click and the automatic move to the following page.
     */
    private val mDelayNext = 2000L
    /**
     * Created on first use; only UI callbacks touch it, so the no-argument constructor binds it to
     * the main looper.
     */
    private val examHandler by lazy { Handler() }
    /**
     * True from the moment an automatic advance is posted until next() runs, so further answer
     * clicks in that window post nothing and skip the save check.
     */
    private var nexting = false
    private lateinit var examViewModel: ExamViewModel
    /**
     * Exam id from the arguments; after a confirmed submission it is pushed to
     * sharedViewModel.changeExamStatus.
     */
    var mId = 0
        private set
    private var mRecordId = 0
    private var mReexam = -1
    /**
     * Holds a card's 1-based mIndex but is passed unchanged to setCurrentItem, so the pager opens
     * on the page after the last answered question.
     */
    private var mLastDoIndex = 0 //接上次做到的第几题
    /**
     * A positive value overrides the duration carried by the loaded exam parameters.
     */
    private var mDurationParams = 0L //倒计时时间
    private var mIsRecord = false
    /**
     * Only the value 4 matters here: it keeps pages editable even for a record (see
     * useAnswerFragment).
     */
    private var mStatus = -1
    private var mTypeId = 0
    /**
     * Text shown by showTypeDesc; set from the first card of the current type, or from a clicked
     * card.
     */
    private var mCurrentDesc = ""
    /**
     * Index into baseTypeData used by displayTypeText to pick the current question type.
     */
    private var mCurrentType = 0
    private var mSmoothScroll = true

    /**
     * One sheet is built lazily and reused; the clickNode observer dismisses it after jumping.
     */
    private val mBottomSheetDialog: ExamBottomSheetFragment by lazy {
        ExamBottomSheetFragment(requireContext())
    }
    /**
     * The adapter holds this same list, so adding fragments and calling notifyDataSetChanged is
     * how pages appear; canNext and isLast index into it by pager position.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field keeps its declared default; with arguments a missing
        // status reads as 0, not -1.
        arguments?.let {
            mId = it.getInt(ARG_ID, 0)
            mReexam = it.getInt(ARG_REEXAM, -1)
            mRecordId = it.getInt(ARG_RECORD_ID, 0)
            mStatus = it.getInt(ARG_STATUS, 0)
            mDurationParams = it.getLong(ARG_DURATION, 0)
            mIsRecord = it.getBoolean(ARG_ISRECORD, false)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fetched here so the lateinit field is set before onViewCreated wires observers and
        // buttons to it.
        this.examViewModel = appViewModelProvider.get(ExamViewModel::class.java)
        return inflater.inflate(R.layout.fragment_do_exam, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers go in before the request below so the loaded data reaches them.
        observer()

        showLoadingDialog()
        // Record mode reloads a saved attempt by record id; otherwise the exam is requested by id
        // together with the reexam value.
        if (mIsRecord) {
            examViewModel.requestRecordParams(mRecordId)
        } else {
            examViewModel.requestExamParams(mId, mReexam)
        }
        // The list is still empty here; pages only exist after the baseNodeData observer fills it.
        val baseViewPagerAdapter = BaseViewPagerAdapter(this, fragments)

        requireView().findViewById<ViewPager2>(R.id.viewpager2).adapter = baseViewPagerAdapter

        // Keeps two pages on each side of the current one alive, so neighbouring question
        // fragments are not recreated on every swipe.
        requireView().findViewById<ViewPager2>(R.id.viewpager2).offscreenPageLimit = 2

        // The callback only logs page events and does not change any state.
        requireView().findViewById<ViewPager2>(R.id.viewpager2)
                .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)

                        Log.d("OnPageChangeCallback", "position : $position")
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        Log.d("OnPageChangeCallback", "state : $state")
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                        Log.d(
                            "OnPageChangeCallback",
                            "position : $position , positionOffset : $positionOffset" + " , positionOffsetPixels : $positionOffsetPixels" + " ,"
                        )
                    }
                })


        requireView().findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener {
            findNavController().navigateUp()
        }
        // The bound check keeps the pager from being asked for position -1.
        requireView().findViewById<Button>(R.id.btn_previous).setOnClickListener {
            if (canPrevious()) {
                requireView().findViewById<ViewPager2>(R.id.viewpager2)
                    .setCurrentItem(requireView().findViewById<ViewPager2>(R.id.viewpager2).currentItem - 1, mSmoothScroll)
            }
        }
        // A manual click cancels a pending automatic advance so the two together do not skip a
        // question; next() then clears nexting.
        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {

            if (nexting) {
                examHandler.removeCallbacks(this@DoExamFragment)
            }
            next()
        }
        requireView().findViewById<TextView>(R.id.tv_right).setOnClickListener {
            showTypeDesc()
        }

        requireView().findViewById<AppCompatButton>(R.id.btn_answer_card).setOnClickListener {
            createBottomSheet()
        }
        // The pager position is 0-based and item ids are looked up by 1-based index, hence the +1;
        // setDoubt returning true means the mark was set, false that it was removed.
        requireView().findViewById<Button>(R.id.btn_put_doubt).setOnClickListener {

            if (examViewModel.setDoubt(examViewModel.getItemIdByCurrentItem(requireView().findViewById<ViewPager2>(R.id.viewpager2).currentItem + 1))) {
                ToastUtil.show(requireContext(), getString(R.string.exam_doubt_success))
            } else {
                ToastUtil.show(requireContext(), getString(R.string.exam_cancel_doubt_success))
            }
        }
        // Submission is offered only when checkInTheAnswer passes; otherwise the toast reports
        // notAnswerCount unanswered questions.
        requireView().findViewById<AppCompatButton>(R.id.btn_commit_answer).setOnClickListener {

            if (examViewModel.checkInTheAnswer()) {
                MMAlertDialog.showDialog(
                    requireContext(),
                    getString(R.string.information),
                    getString(R.string.submit_desc),
                    getString(R.string.cancel),
                    getString(R.string.sure),
                    true,
                    { dialog, _ -> dialog.dismiss() }, { dialog, _ ->
                        examViewModel.submitExamAnswer()
                        // Tells other screens, through the shared view model, that this exam id
                        // changed state.
                        sharedViewModel.changeExamStatus.value = mId
                        dialog.dismiss()
                    })
            } else {
                Toast.makeText(
                    requireContext(),
                    String.format(
                        getString(R.string.please_answer_all_question),
                        examViewModel.notAnswerCount.value
                    ), Toast.LENGTH_SHORT
                ).show()
            }
        }
        requireView().findViewById<Button>(R.id.btn_temporary_save).setOnClickListener {
            examViewModel.requestSaveScantron()
        }
        // Jumps to the first question marked as doubtful, or toasts when there is none.
        requireView().findViewById<AppCompatButton>(R.id.btn_doubt).setOnClickListener {
            if (!findItemFirstByStatusAndJump(Scantron.DOUBT_STATUS)) {
                ToastUtil.show(requireContext(), getString(R.string.no_doubt))
            }
        }
        // Jumps to the first question without an answer, or toasts that all are answered.
        requireView().findViewById<AppCompatButton>(R.id.btn_no_answer).setOnClickListener {
            if (!findItemFirstByStatusAndJump(Scantron.NO_ANSWER_STATUS)) {
                ToastUtil.show(requireContext(), getString(R.string.answer_all_question))
            }
        }
    }

    /**
     * Walks the type groups in order and each group's cards in order, and jumps to the first card
     * that matches. A doubt match compares the card's mStatus; a no-answer match asks
     * isHaveAnswer. Any other status never matches. Returns false on null or empty data or no
     * match. Example: if only the second group holds a doubtful card with mIndex 7, the pager
     * moves to page 6 and true is returned.
     */
    private fun findItemFirstByStatusAndJump(status: Int): Boolean {
        val baseNodeData = examViewModel.baseNodeData.value
        var jumpTarget = false
        if (baseNodeData != null) {
            for (index in 0 until baseNodeData.size) {
                val itemData = baseNodeData[index].childNode
                itemData?.let {
                    for (dataIndex in 0 until it.size) {
                        // Assumes every child of a group is an ExamCardNode; any other node type
                        // throws here.
                        val entity = it[dataIndex] as ExamCardNode
                        if (status == Scantron.DOUBT_STATUS && entity.mStatus == status && !jumpTarget) {
                            requireView().findViewById<ViewPager2>(R.id.viewpager2)
                                .setCurrentItem(entity.mIndex - 1, mSmoothScroll)
                            jumpTarget = true
                            break
                        } else if (status == Scantron.NO_ANSWER_STATUS && !examViewModel.isHaveAnswer(
                                entity.mTypeId,
                                entity.mItemId
                            ) && !jumpTarget
                        ) {
                            requireView().findViewById<ViewPager2>(R.id.viewpager2)
                                .setCurrentItem(entity.mIndex - 1, mSmoothScroll)
                            jumpTarget = true
                            break
                        }
                    }
                }
                // The inner break only leaves the card loop, so the outer loop must stop
                // separately.
                if (jumpTarget) break
            }

        }
        return jumpTarget
    }

    /**
     * Hides the loading dialog shown before the request so a failed load does not leave it on
     * screen.
     */
    override fun onError(e: ExceptionHandle.ResponeThrowable?) {
        super.onError(e)
        hideLoadingDialog()
    }

    private fun observer() {
        // Three specific status codes make the screen fall back to loading the record by mRecordId
        // instead of using these parameters.
        examViewModel.examParamsLiveData.observe(viewLifecycleOwner, { examParams ->
            if (examParams.status == "100705" || examParams.status == "100702" || examParams.status == "100602") {
                examViewModel.requestRecordParams(mRecordId)
                return@observe
            }
            requireView().findViewById<TextView>(R.id.tv_notify).text = examParams.data.info.title
            if (mDurationParams > 0) {
                requireView().findViewById<CountdownTextView>(R.id.tv_title).mDurationTime = mDurationParams
            } else {
                requireView().findViewById<CountdownTextView>(R.id.tv_title).mDurationTime = examParams.data.info.duration.toLong()
            }

            // Hands the parameters to the view model; the loading dialog is closed only after
            // that.
            examViewModel.setEntity(examParams)
            hideLoadingDialog()
        })


        examViewModel.recordParamsLiveData.observe(
            viewLifecycleOwner,
            { recordParams ->
                requireView().findViewById<TextView>(R.id.tv_notify).text = recordParams.data.record.title
                // The countdown is set only when the record carries info; otherwise it keeps its
                // current value.
                recordParams.data.info?.let { requireView().findViewById<CountdownTextView>(R.id.tv_title).mDurationTime = it.duration }
                examViewModel.setEntity(recordParams)
                hideLoadingDialog()
            })

        // Fired when a card in the answer sheet is tapped: the type label is updated first, then
        // the pager jumps to the card's 1-based mIndex minus one.
        examViewModel.clickNode.observe(viewLifecycleOwner, {
            Log.d("clickNode" , "isLast : ${it.isLast}")
            mCurrentType = it.mTypeIndex
            displayTypeText()
            requireView().findViewById<ViewPager2>(R.id.viewpager2).setCurrentItem(it.mIndex - 1, mSmoothScroll)
            // Set after displayTypeText, so the tapped card's own description replaces the one
            // taken from the type's first card.
            mCurrentDesc = it.mTypeDescription
            mBottomSheetDialog.dismiss()
        })

        // In read-only mode every saving, marking and submitting button is hidden.
        examViewModel.isRecord.observe(viewLifecycleOwner, { isRecord ->
            if (useAnswerFragment(isRecord)) {
                //已经做过，无交卷操作
                requireView().findViewById<Button>(R.id.btn_temporary_save).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_put_doubt).visibility = View.GONE
                requireView().findViewById<AppCompatButton>(R.id.btn_doubt).visibility = View.GONE
                requireView().findViewById<AppCompatButton>(R.id.btn_no_answer).visibility = View.GONE
                requireView().findViewById<AppCompatButton>(R.id.btn_commit_answer).visibility = View.GONE
            }
        })

        // Adds one page per card, keyed by group index i and card index j. In editable mode it
        // also remembers the type and index of the last card that already has a selected answer.
        // Later cards overwrite earlier ones. Example: cards 3 and 9 answered gives mLastDoIndex
        // 9.
        examViewModel.baseNodeData.observe(viewLifecycleOwner, {
            for (i in 0 until it.size) {
                val page = it[i].childNode as ArrayList<BaseNode>
                for (j in 0 until page.size) {
                    // Requires isRecord to be set before the node data arrives, or the non-null
                    // assertion throws.
                    if (useAnswerFragment(examViewModel.isRecord.value!!)) {
                        fragments.add(AnswerFragment.newInstance(i, j))
                    } else {
                        fragments.add(AOneFragment.newInstance(i, j))

                        if (!TextUtils.isEmpty((page[j] as ExamCardNode).mSelectAnswer)) {
                            mCurrentType = (page[j] as ExamCardNode).mTypeIndex
                            mLastDoIndex = (page[j] as ExamCardNode).mIndex
                        }
                    }
                }
            }
            displayTypeText()

            // The adapter is refreshed before the jump so the target position exists; the jump is
            // not animated.
            requireView().findViewById<ViewPager2>(R.id.viewpager2).adapter!!.notifyDataSetChanged()
            requireView().findViewById<ViewPager2>(R.id.viewpager2).setCurrentItem(mLastDoIndex, false)
        })


        // The flag is reset at once so each click is handled once. A save follows when every
        // question is answered, or when the answered count is a multiple of 15 (the 15th, 30th,
        // and so on).
        examViewModel.isClickAnswer.observe(viewLifecycleOwner, { isClick ->
            if (isClick) {
                examViewModel.isClickAnswer.value = false
                if (!nexting) {
                    nexting = true
                    examHandler.postDelayed(this, mDelayNext)
                    if (examViewModel.checkInTheAnswer() ||
                        examViewModel.checkInTheAnswerCount() % 15 == 0
                    ) examViewModel.requestSaveScantron()
                }
            }
        })

        // After a successful submission, confirming the dialog leaves the screen.
        examViewModel.recordSubmitLiveData.observe(viewLifecycleOwner, {
            MMAlertDialog.showDialog(
                requireContext(),
                getString(R.string.information),
                getString(R.string.do_success),
                null,
                getString(R.string.sure),
                true,
                { dialog, _ -> dialog.dismiss() }, { dialog, _ ->
                    findNavController().navigateUp()
                    dialog.dismiss()
                })
        })
        // Only status "1" counts as a successful save.
        examViewModel.recordSaveLiveData.observe(viewLifecycleOwner, {
            if (it.status == "1") {
                ToastUtil.show(requireContext(), getString(R.string.exam_save_success))
            } else {
                ToastUtil.show(requireContext(), getString(R.string.save_fail))
            }

        })
    }

    /**
     * Does nothing when the type label is hidden or type data is missing. Otherwise it reads group
     * mCurrentType, shows its title, and takes the description of that group's first card.
     * Example: mCurrentType 1 shows the second type's title.
     */
    private fun displayTypeText() {
        if (requireView().findViewById<TextView>(R.id.tv_right).visibility != View.GONE) {
            examViewModel.baseTypeData.value?.let {
                Log.d("displayTypeText", GsonUtils.toJson(examViewModel.baseTypeData.value))
                val typeNode = it[mCurrentType] as RootNode
                requireView().findViewById<TextView>(R.id.tv_right).text = String.format(getString(R.string.type_des), typeNode.mTitle)
                mCurrentDesc = (typeNode.childNode!![0] as ExamCardNode).mTypeDescription
            }
        }

    }


    /**
     * The dialog has only a cancel button and no title; it shows whatever mCurrentDesc holds.
     */
    private fun showTypeDesc() {

        MMAlertDialog.showDialog(
            requireContext(),
            null,
            mCurrentDesc,
            getString(R.string.cancel),
            null,
            true,
            { dialogInterface, _ -> dialogInterface.dismiss() },
            null
        )

    }

    private fun canPrevious(): Boolean {

        return requireView().findViewById<ViewPager2>(R.id.viewpager2).currentItem > 0
    }

    /**
     * The last page is fragments.size - 1; next() uses this check to decide between moving on and
     * showing the last-question toast.
     */
    private fun canNext(): Boolean {

        return requireView().findViewById<ViewPager2>(R.id.viewpager2).currentItem < fragments.size - 1
    }

    /**
     * Advances one page, or at the end shows a toast whose wording depends on read-only mode. That
     * mode is judged from the mIsRecord argument, not the isRecord LiveData. nexting is cleared in
     * every case, so both manual and posted calls release the guard.
     */
    private fun next() {
        if (canNext()) {
            requireView().findViewById<ViewPager2>(R.id.viewpager2)
                .setCurrentItem(requireView().findViewById<ViewPager2>(R.id.viewpager2).currentItem + 1, mSmoothScroll)
        } else if (useAnswerFragment(mIsRecord)) {
            Toast.makeText(requireContext(), getString(R.string.last_question), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), getString(R.string.last_question_and_summit), Toast.LENGTH_SHORT).show()
        }
        nexting = false
    }

    /**
     * Casts the current page to the fragment type used for the current mode. It requires isRecord
     * to be set and examCardNode to be non-null.
     */
    private fun isLast(): Boolean {

        return if (useAnswerFragment(examViewModel.isRecord.value!!)) {
            (fragments[requireView().findViewById<ViewPager2>(R.id.viewpager2).currentItem] as AnswerFragment).examCardNode!!.isLast
        } else {
            (fragments[requireView().findViewById<ViewPager2>(R.id.viewpager2).currentItem] as AOneFragment).examCardNode!!.isLast
        }
    }

    /**
     * Read-only only for a record whose status is not 4; a record with status 4 still gets
     * editable pages.
     */
    private fun useAnswerFragment(isRecord: Boolean) = isRecord && mStatus != 4


    /**
     * Shows the question-type popup under the type label, but only once type data has loaded.
     */
    private fun createPopupWindow() {

        if (examViewModel.baseTypeData.value != null) {
            TypeOfExamQuestionPopupWindow().showDownPop(
                context,
                requireView().findViewById(R.id.tv_right),
                examViewModel.baseTypeData.value
            )
        }
    }

    /**
     * The sheet is shown only after the node data it lists has loaded.
     */
    private fun createBottomSheet() {

        if (examViewModel.baseNodeData.value != null) {

            mBottomSheetDialog.show(parentFragmentManager, "R.id.container")
        }


    }

    override fun onDestroyView() {
        // A pending automatic advance must not run once the view is gone.
        examHandler.removeCallbacks(this)
        // Cleared so a recreated view does not treat an advance as still pending and ignore answer
        // clicks.
        nexting = false
        super.onDestroyView()
    }

    /**
     * The view model is cleared only when the fragment itself is destroyed, not on every view
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        examViewModel.clear()
    }


    /**
     * Bundle keys written by newInstance and read in onCreate; the setters are private, so only
     * this class can change them.
     */
    companion object {
        var ARG_ID = "id"
            private set
        var ARG_REEXAM = "reexam"
            private set
        var ARG_RECORD_ID = "mRecordId"
            private set
        var ARG_DURATION = "mDurationParams"
            private set
        var ARG_ISRECORD = "is_record"
            private set
        var ARG_STATUS = "status"
            private set
        var ARG_ISGATHER = "is_gather"
            private set

        /**
         * Packs every launch value into the arguments so that onCreate can restore them.
         */
        @JvmStatic
        fun newInstance(
            id: Int,
            reexam: Int,
            recordId: Int,
            duration: Long,
            isRecord: Boolean,
            isGather: Boolean,
            status: Int
        ) =
            DoExamFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ID, id)
                    putInt(ARG_REEXAM, reexam)
                    putInt(ARG_RECORD_ID, recordId)
                    putInt(ARG_STATUS, status)
                    putLong(ARG_DURATION, duration)
                    putBoolean(ARG_ISRECORD, isRecord)
                    putBoolean(ARG_ISGATHER, isGather)
                }
            }
    }

    /**
     * Runs on examHandler mDelayNext milliseconds after an answer click.
     */
    override fun run() {
        next()
    }
}
