/*
 * Shows one practice question taken from the ExamCardNode passed in the fragment arguments, lets
 * the user pick a lettered option, submits it and reveals the result. newInstance stores the node,
 * onCreate reads it back, onCreateView fetches the shared ExamViewModel, and onViewCreated builds
 * the option buttons and wires every listener. The letter being chosen lives in mChoose, while the
 * submitted letter is copied to the node's mSelectAnswer, which is what onViewCreated replays when
 * the view is rebuilt. btnVisiblity switches which of submit, reset and check-answer are visible
 * for each answer state, and analyseAnswer and diplayAnswer fill in the answer text.
 */
package com.belvetix.exampass.ui.page.examType

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.belvetix.base.utils.ToastUtil
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.status.ExamViewModel
import com.belvetix.exampass.bridge.status.PracticesViewModel
import com.belvetix.exampass.data.bean.ExamCardNode
import com.belvetix.repository.data.bean.exam.ExamParams
import com.belvetix.repository.ui.base.BaseFragment

/**
 * Bundle key shared by newInstance, which writes the node, and onCreate, which reads it.
 */
private const val ARG_EXAM_CARD_NODE = "param1"

class APracticesFragment : BaseFragment() {
    /**
     * Id of the shown question, passed to setScantron with each choice; it stays 0 when the node
     * has no question.
     */
    private var mItemId: Int = 0
    private lateinit var examViewModel: ExamViewModel
    /**
     * Scoped to this fragment through getFragmentViewModelProvider, unlike examViewModel, which
     * comes from getAppViewModelProvider.
     */
    private val practicesViewModel by lazy {
        getFragmentViewModelProvider(this).get(PracticesViewModel::class.java)
    }

    var examCardNode: ExamCardNode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The double-bang makes a Bundle without a node under this key throw here rather than
            // leave examCardNode null.
            examCardNode = it.getParcelable<ExamCardNode>(ARG_EXAM_CARD_NODE)!!
            Log.d("AOneFragment", Gson().toJson(examCardNode))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Fetched here, before the view exists, because onViewCreated's listeners call it.
        examViewModel = getAppViewModelProvider().get<ExamViewModel>(ExamViewModel::class.java)
        return inflater.inflate(R.layout.fragment_a_practives, container, false)
    }

    /**
     * Letter currently checked, A to E, or empty when nothing is chosen yet or after reset; submit
     * and the result observer both compare against it.
     */
    internal var mChoose = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the node is bound, so the styled error text is ready before tv_error can be
        // made visible.
        setErrorInfo()
        // With no node, nothing is bound and no listener is set, so the buttons do nothing.
        examCardNode?.run {
            if (mDescription.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_description).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_description).text =
                    mDescription
            }
            // Wraps the node's index, so mIndex 3 gives "第3题".
            requireView().findViewById<TextView>(R.id.tv_index).text = "第$mIndex" + "题"
            // Clears the group so it holds only the buttons built below.
            requireView().findViewById<RadioGroup>(R.id.radio_group).removeAllViews()
            mExamParamsItemsQuestion?.run {
                val question: ExamParams.ItemQuestion = mExamParamsItemsQuestion!!
                mItemId = question.id
                requireView().findViewById<TextView>(R.id.tv_question).text = question.question
                for (options in question.options) {
                    var radioButton = RadioButton(context)
                    radioButton.text = options.key + " : " + options.value
                    // Each letter maps to a fixed id, which lets the change listener and the
                    // restore branch translate between letters and buttons. An option whose key is
                    // not A to E keeps no id, so picking it never sets mChoose.
                    when (options.key) {
                        "A" -> radioButton.id = R.id.btn_A
                        "B" -> radioButton.id = R.id.btn_B
                        "C" -> radioButton.id = R.id.btn_C
                        "D" -> radioButton.id = R.id.btn_D
                        "E" -> radioButton.id = R.id.btn_E
                    }
                    requireView().findViewById<RadioGroup>(R.id.radio_group).addView(radioButton)
                }
            }
            // Every pick is recorded both locally and in the scantron under the node's type id and
            // the question id.
            requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.btn_A -> {
                        mChoose = "A"
                        examViewModel.setScantron(mTypeId, mItemId, "A")
                    }
                    R.id.btn_B -> {
                        mChoose = "B"
                        examViewModel.setScantron(mTypeId, mItemId, "B")
                    }
                    R.id.btn_C -> {
                        mChoose = "C"
                        examViewModel.setScantron(mTypeId, mItemId, "C")
                    }
                    R.id.btn_D -> {
                        mChoose = "D"
                        examViewModel.setScantron(mTypeId, mItemId, "D")
                    }
                    R.id.btn_E -> {
                        mChoose = "E"
                        examViewModel.setScantron(mTypeId, mItemId, "E")
                    }
                }
                // A checked id outside A–E leaves mChoose as it was.
            }
            // Reacts to each submit result. A wrong letter only reveals tv_error. A right one
            // fills the six placeholders of R.string.statistics, with each scale suffixed by a
            // percent sign, so a scale of 75 shows as "75%".
            practicesViewModel.practicesLiveData.observe(viewLifecycleOwner,
                Observer(function = {
                    if (mChoose != mExamParamsItemsQuestion!!.correct) {
                        requireView().findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_analysis).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_analysis).text =
                            String.format(
                                getString(R.string.statistics),
                                it.data.examinee_all.toString(),
                                it.data.examinee_corrects.toString(),
                                "${it.data.examinee_correct_scale}%",
                                it.data.all_times.toString(),
                                it.data.all_corrects.toString(),
                                "${it.data.all_correct_scale}%"
                            )
                        requireView().findViewById<TextView>(R.id.tv_error).visibility = View.GONE
                    }
                }))
            requireView().findViewById<Button>(R.id.btn_summit).setOnClickListener {
                // An empty mChoose, as on first show or after reset, only shows a toast, and
                // nothing is submitted.
                if (TextUtils.isEmpty(mChoose)) {
                    ToastUtil.show(requireContext(), getString(R.string.please_answer_this_question))
                } else {
                    // Button state and the answer text update at once from the local comparison;
                    // the statistics follow later through the observer.
                    analyseAnswer(
                        mChoose,
                        mExamParamsItemsQuestion!!.correct,
                        mExamParamsItemsQuestion!!.analysis
                    )
                    // The choice is locked before submitting, so it cannot change while the result
                    // is still pending. Copying the submitted choice onto the node lets it outlive
                    // this fragment's view, so the restore branch near the end of onViewCreated
                    // can show the answer when the view is created again.
                    setIsRadioCheck(false)
                    mSelectAnswer = mChoose
                    // The observer above watches the same LiveData that is passed here.
                    examViewModel.submitPracticesAnswer(
                        mExamParamsItemsQuestion!!.id,
                        mChoose,
                        practicesViewModel.practicesLiveData
                    )
                }
            }
            requireView().findViewById<Button>(R.id.btn_check_in_answer).setOnClickListener {
                if (mExamParamsItemsQuestion != null) {
                    // Reveals the answer without submitting and hides all three buttons, so after
                    // this the question can no longer be answered or reset.
                    diplayAnswer(
                        mExamParamsItemsQuestion!!.correct,
                        mExamParamsItemsQuestion!!.analysis
                    )
                    requireView().findViewById<Button>(R.id.btn_summit).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btn_reset).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btn_check_in_answer).visibility =
                        View.GONE
                    setIsRadioCheck(false)
                    // Statistics appear only if a submit result is already held in the LiveData;
                    // otherwise tv_analysis keeps its state.
                    practicesViewModel.practicesLiveData.value?.let {
                        requireView().findViewById<TextView>(R.id.tv_analysis).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_analysis).text =
                            String.format(
                                getString(R.string.statistics),
                                it.data.examinee_all.toString(),
                                it.data.examinee_corrects.toString(),
                                "${it.data.examinee_correct_scale}%",
                                it.data.all_times.toString(),
                                it.data.all_corrects.toString(),
                                "${it.data.all_correct_scale}%"
                            )
                    }
                }
            }
            // Reset clears the check and the letter, so submit asks for a new choice.
            requireView().findViewById<Button>(R.id.btn_reset).setOnClickListener {
                // clearCheck fires the change listener with no id, which matches no branch; that
                // is why mChoose is emptied by hand on the next line.
                requireView().findViewById<RadioGroup>(R.id.radio_group).clearCheck()
                mChoose = ""
                mSelectAnswer = ""
                btnVisiblity(NO_SUBMIT)
                setIsRadioCheck(true)
                requireView().findViewById<TextView>(R.id.tv_error).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_analysis).visibility = View.GONE
            }
            // An empty stored answer means a fresh question. Otherwise the earlier submission is
            // replayed: the answer and analysis are always shown, and reset and check-answer are
            // hidden even when analyseAnswer had just shown them for a wrong letter.
            if (mSelectAnswer!!.isEmpty()) {
                btnVisiblity(NO_SUBMIT)
            } else {
                // When the stored letter was correct, analyseAnswer already called diplayAnswer,
                // and calling it again does not duplicate the text, because diplayAnswer resets
                // both views with setText before appending.
                mSelectAnswer?.let { it ->
                    analyseAnswer(
                        it,
                        mExamParamsItemsQuestion!!.correct,
                        mExamParamsItemsQuestion!!.analysis
                    )
                    requireView().findViewById<Button>(R.id.btn_check_in_answer).visibility =
                        View.GONE
                    requireView().findViewById<Button>(R.id.btn_reset).visibility = View.GONE
                    diplayAnswer(
                        mExamParamsItemsQuestion!!.correct,
                        mExamParamsItemsQuestion!!.analysis
                    )
                    if (it.isNotEmpty()) {
                        setIsRadioCheck(false)
                        // The trim lets a stored " B" still check button B. check fires the change
                        // listener, so mChoose becomes the letter again and setScantron is called
                        // once more. It works even though the buttons were just made unclickable,
                        // which blocks only taps.
                        when (it.trim()) {
                            "A" -> requireView().findViewById<RadioGroup>(R.id.radio_group)
                                .check(R.id.btn_A)
                            "B" -> requireView().findViewById<RadioGroup>(R.id.radio_group)
                                .check(R.id.btn_B)
                            "C" -> requireView().findViewById<RadioGroup>(R.id.radio_group)
                                .check(R.id.btn_C)
                            "D" -> requireView().findViewById<RadioGroup>(R.id.radio_group)
                                .check(R.id.btn_D)
                            "E" -> requireView().findViewById<RadioGroup>(R.id.radio_group)
                                .check(R.id.btn_E)
                        }
                    }
                }
            }
        }
    }

    private fun setErrorInfo() {
        val builder = SpannableStringBuilder(getString(R.string.gather_error1))
        val span = ForegroundColorSpan(Color.RED)
        // The span offsets are fixed character positions in R.string.gather_error1, so the string
        // must be at least 41 characters long, or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(span, 3, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val span2 = ForegroundColorSpan(Color.BLACK)
        builder.setSpan(span2, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val span3 = ForegroundColorSpan(Color.BLACK)
        builder.setSpan(span3, 36, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_error).text = builder
    }

    /**
     * Only clickability changes; the checked state and any programmatic check stay unaffected.
     */
    internal fun setIsRadioCheck(isClickable: Boolean) {
        for (i in 0 until requireView().findViewById<RadioGroup>(R.id.radio_group).childCount) {
            requireView().findViewById<RadioGroup>(R.id.radio_group).getChildAt(i).isClickable =
                isClickable
        }
    }

    internal fun analyseAnswer(answer: String, correct: String, analysis: String) {
        // Plain string equality, so case or surrounding spaces make an answer count as wrong. A
        // right answer hides every button and shows the answer, while a wrong one offers reset and
        // check-answer but keeps the answer hidden.
        if (answer == correct) {
            btnVisiblity(SUBMIT_RIGHT)
            diplayAnswer(correct, analysis)
        } else {
            btnVisiblity(SUBMIT_ERROR)
        }
    }

    internal fun diplayAnswer(correct: String, analysis: String) {
        // setText first replaces any earlier content, so repeated calls show one copy, for example
        // the right_answer label followed by "B".
        requireView().findViewById<TextView>(R.id.tv_right_answer).setText(R.string.right_answer)
        requireView().findViewById<TextView>(R.id.tv_right_answer).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_right_answer)
            .append(SpannableString(correct))
        requireView().findViewById<TextView>(R.id.tv_right_analysis).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_right_analysis).setText(R.string.answer_analyse)
        val spannableString = SpannableString(analysis)
        // Covers the whole analysis; an empty analysis gives a span from 0 to 0.
        spannableString.setSpan(StyleSpan(Typeface.NORMAL), 0, analysis.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_right_analysis).append(spannableString)
    }

    // Shows the submit / reset / check-answer buttons that fit the given answer state
    private fun btnVisiblity(status: Int) {
        // NO_SUBMIT and any unknown status both show only submit, while SUBMIT_RIGHT hides all
        // three buttons.
        when (status) {
            NO_SUBMIT -> {
                requireView().findViewById<Button>(R.id.btn_summit).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_reset).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_check_in_answer).visibility = View.GONE
            }
            SUBMIT_ERROR -> {
                requireView().findViewById<Button>(R.id.btn_summit).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_reset).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_check_in_answer).visibility =
                    View.VISIBLE
            }
            SUBMIT_RIGHT -> {
                requireView().findViewById<Button>(R.id.btn_summit).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_reset).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_check_in_answer).visibility = View.GONE
            }
            else -> {
                requireView().findViewById<Button>(R.id.btn_summit).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_reset).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_check_in_answer).visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Use this rather than the constructor, because onCreate expects the node in the
         * arguments.
         */
        @JvmStatic
        fun newInstance(examCardNode: ExamCardNode) =
            APracticesFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_EXAM_CARD_NODE, examCardNode)
                }
            }

        /**
         * Statuses accepted by btnVisiblity.
         */
        val NO_SUBMIT = 1
        val SUBMIT_ERROR = 2
        val SUBMIT_RIGHT = 3
    }
}
