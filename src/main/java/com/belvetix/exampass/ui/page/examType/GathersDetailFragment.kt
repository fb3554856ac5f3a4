/*
 * Shows one stored multiple-choice question with its options as radio buttons, and after an answer
 * is stored, also shows the correct answer, the analysis and the correct-rate figures. The host
 * calls setData to hand over an ExamCardNode. Picking a button records its letter in currentClick,
 * and setSubmitResult then writes the response counts, the chosen letter and a status back into
 * the same node. Both setData and setSubmitResult end in refreshData, which rebuilds the whole
 * view from that node. onViewCreated draws any node that arrived before the view existed, and a
 * 100 ms handler callback re-checks the stored answer.
 */
package com.belvetix.exampass.ui.page.examType

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.status.ExamViewModel
import com.belvetix.exampass.data.bean.ExamCardNode
import com.belvetix.repository.data.bean.exam.Practices
import com.belvetix.repository.data.bean.exam.Scantron
import com.belvetix.repository.ui.base.BaseFragment
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Bundle keys under which newInstance(typeIndex, index) stores its two ints.
 */
private const val ARG_INDEX = "index"
private const val ARG_TYPE_INDEX = "typeIndex"

/**
 * 错题归集答题
 */
class GathersDetailFragment : BaseFragment() {
    /**
     * The node being shown and the single source refreshData reads; setSubmitResult writes results
     * back into it, so the host's object changes too.
     */
    var examCardNode :ExamCardNode ?= null
    private val examViewModel by lazy {
        appViewModelProvider.get(ExamViewModel::class.java)
    }
    /**
     * Letter of the currently checked option, or empty; setSubmitResult copies it into the node as
     * the chosen answer.
     */
    var currentClick = ""
    /**
     * Posts the delayed answer restore to the thread whose Looper was current when the fragment
     * was constructed.
     */
    private val mHandler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gathers_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The three colour spans cover characters 0–3, 3–12 and 12–23, so setSpan throws if
        // gather_error is shorter than 23 characters.
        val spannableString = SpannableStringBuilder(getString(R.string.gather_error))
        val colorSpan2 = ForegroundColorSpan(Color.parseColor("#282828"))
        val colorSpan1 = ForegroundColorSpan(Color.parseColor("#FF1A69"))
        val colorSpan3 = ForegroundColorSpan(Color.parseColor("#808080"))
        spannableString.setSpan(colorSpan2, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(colorSpan1, 3, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(colorSpan3, 12, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_error).apply {
            this.text = spannableString
        }
        // A node stored before the view existed is shown now.
        if (examCardNode != null) {
            refreshData()
        }
    }

    /**
     * tv_error is hidden for each new node and only made visible again by a failed submit.
     */
    fun setData(node: ExamCardNode){
        examCardNode = node
        view?.findViewById<TextView>(R.id.tv_error)?.apply {
            this.visibility = View.GONE
        }
        // The view is only refreshed once it exists; otherwise the node is just stored for
        // onViewCreated.
        if (view != null) {
            refreshData()
        }
    }

    /**
     * Rebuilds every question view from examCardNode, so the result depends only on the node's
     * fields and not on earlier view state.
     */
    private fun refreshData(){
        // The old check is cleared and the old buttons removed first; otherwise each refresh would
        // append a second set of options.
        requireView().findViewById<RadioGroup>(R.id.radio_group).clearCheck()
        requireView().findViewById<RadioGroup>(R.id.radio_group).removeAllViews()
        examCardNode?.let {
            if(it.mDescription.isNullOrEmpty()){
                requireView().findViewById<TextView>(R.id.tv_description).apply {
                    this.visibility = View.GONE
                }
            }else{
                requireView().findViewById<TextView>(R.id.tv_description).apply {
                    this.visibility = View.VISIBLE
                    this.text = it.mDescription
                }
            }
            requireView().findViewById<TextView>(R.id.tv_index).apply {
                // Placeholder label from mIndex; when a question is present it is overwritten
                // below with item_index.
                this.text="第${it.mIndex}题"
            }
            val question = it.mExamParamsItemsQuestion
            if (null != question) {
                val answerTimes = question.times
                val errorTimes = question.errors
                val allAnswerTimes = question.all_times
                val allErrorTime = question.all_errors
                // Rates stay 0 when no answers were counted, which avoids a division by zero.
                var correctRate = 0f
                var allCorrectRate = 0f
                if(0!= answerTimes){
                    // Divides to four decimals with HALF_UP and then scales to percent: 8 answers
                    // with 3 errors give 5/8 = 0.6250, shown as "62.5%".
                    correctRate = BigDecimal(answerTimes-errorTimes).divide(BigDecimal(answerTimes),4,RoundingMode.HALF_UP)
                        .toFloat().times(100)
                }
                if(0 != allAnswerTimes){
                    // Same formula and rounding over all examinees.
                    allCorrectRate = BigDecimal(allAnswerTimes-allErrorTime).divide(BigDecimal(allAnswerTimes),4,RoundingMode.HALF_UP)
                        .toFloat().times(100)
                }
                requireView().findViewById<TextView>(R.id.tv_anlaysis).apply {
                    this.text = String.format(
                        getString(R.string.statistics),
                        answerTimes.toString(),
                        (answerTimes - errorTimes).toString(),
                        "${correctRate}%",
                        allAnswerTimes.toString(),
                        (allAnswerTimes - allErrorTime).toString(),
                        "${allCorrectRate}%"
                    )
                }

                requireView().findViewById<TextView>(R.id.tv_question).apply {
                    this.text = question.question
                }
                // The statistics, the true answer and the analysis are visible only once the node
                // holds a non-empty selected answer.
                displayAnswer(it.mSelectAnswer.isNullOrEmpty().not())
                val trueAnswerFormat = getString(R.string.true_answer1)
                requireView().findViewById<TextView>(R.id.tv_index).apply {
                    this.text = "第${question.item_index}题"
                }
                // The true-answer text is set only for the option whose key equals
                // question.correct; if none matches, that view keeps its earlier text.
                for (option in question.options) {
                    if (question.correct == option.key) {
                        requireView().findViewById<TextView>(R.id.tv_true_answer).apply {
                            this.text = String.format(
                                trueAnswerFormat,
                                option.key,
                                option.value
                            )
                        }
                    }
                    val rbSelect = RadioButton(context)
                    rbSelect.text = "${option.key} : ${option.value}"
                    // Only keys A to E receive a btn_ id; other keys get no such id, so the
                    // listener and the delayed restore cannot select them.
                    when (option.key) {
                        "A" -> {
                            rbSelect.id = R.id.btn_A
                        }
                        "B" -> {
                            rbSelect.id = R.id.btn_B
                        }
                        "C" -> {
                            rbSelect.id = R.id.btn_C
                        }
                        "D" -> {
                            rbSelect.id = R.id.btn_D
                        }
                        "E" -> {
                            rbSelect.id = R.id.btn_E
                        }
                    }
                    // An answered question is locked so that the user cannot change the stored
                    // choice.
                    if(it.mSelectAnswer.isNullOrEmpty().not()){
                        rbSelect.isClickable = false
                    }
                    requireView().findViewById<RadioGroup>(R.id.radio_group).addView(rbSelect)
                }
                Log.d("GathersDetailFragment","index : ${it.mTypeIndex} ,mSelectAnswer : ${it.mSelectAnswer}")
                requireView().findViewById<TextView>(R.id.tv_analyse).apply {
                    this.text = String.format(getString(R.string.answer_analysis1), question.analysis?:"")
                }
                // Restore the already selected answer once the buttons are laid out
                mHandler.postDelayed({
                    // Trims the stored letter before matching, so an answer stored with
                    // surrounding spaces still checks the right button.
                    it.mSelectAnswer.takeIf { option->option.isNullOrEmpty().not() }?.let { option ->
                        when(option.trim()){
                            "A"->     requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.btn_A)
                            "B"->     requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.btn_B)
                            "C"->     requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.btn_C)
                            "D"->     requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.btn_D)
                            "E"->     requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.btn_E)
                        }
                    }
                },100)

                // The listener is set after the delayed restore is posted, so the restore also
                // fires it and sets currentClick to the stored answer. The reset at the end of
                // refreshData clears currentClick only before that delayed callback runs.
                requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener() { _, optionId ->
                    when (optionId) {
                        // A check with an id other than the five buttons, such as the -1 that
                        // clearCheck reports, leaves currentClick unchanged.
                        R.id.btn_A -> {
                            currentClick = "A"
                        }
                        R.id.btn_B -> {
                            currentClick = "B"
                        }
                        R.id.btn_C -> {
                            currentClick = "C"
                        }
                        R.id.btn_D -> {
                            currentClick = "D"
                        }
                        R.id.btn_E -> {
                            currentClick = "E"
                        }
                    }

                }
            }
        }
        // Runs even when examCardNode is null, so every refresh starts with no pending choice.
        currentClick = ""
    }

    /**
     * Switches the three answer-related views together, so they are always all shown or all
     * hidden.
     */
    private fun displayAnswer(isDisplay: Boolean){
        if(isDisplay.not()){
            requireView().findViewById<TextView>(R.id.tv_anlaysis).apply {
                this.visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tv_true_answer).apply {
                this.visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tv_analyse).apply {
                this.visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_anlaysis).apply {
                this.visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_true_answer).apply {
                this.visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_analyse).apply {
                this.visibility = View.VISIBLE
            }
        }
    }


    override fun onDestroyView() {
        // The delayed restore must not run once the view is gone; onViewCreated posts it again.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Drops the node reference; setSubmitResult after this point would throw on its non-null
        // assertion.
        examCardNode = null
        super.onDestroy()
    }
    /**
     * Requires examCardNode and its question to be non-null, because both are asserted. Counts
     * from the response replace the question's counts: examinee_all 10 and examinee_corrects 7
     * give times 10 and errors 3, which refreshData shows as 70.0%.
     */
    fun setSubmitResult(result: Practices) {
        with(examCardNode!!){
            with(this.mExamParamsItemsQuestion!!){
                times = result.data.examinee_all
                errors = result.data.examinee_all - result.data.examinee_corrects
                all_times = result.data.all_times
                all_errors = result.data.all_times - result.data.all_corrects
            }
            // The pending choice becomes the stored answer, which locks the buttons and reveals
            // the analysis on the refresh below; if currentClick is empty, it all stays hidden.
            this.mSelectAnswer = currentClick
        }
        currentClick = ""
        // A false result shows tv_error and marks the node DOUBT_STATUS; a true result hides
        // tv_error and marks it ANSWER_STATUS.
        if(result.data.result.not()){
            requireView().findViewById<TextView>(R.id.tv_error).apply {
                this.visibility = View.VISIBLE
            }
            examCardNode!!.mStatus = Scantron.DOUBT_STATUS
        }else{
            requireView().findViewById<TextView>(R.id.tv_error).apply {
                this.visibility = View.GONE
            }
            examCardNode!!.mStatus = Scantron.ANSWER_STATUS
        }
        // Redraws from the updated node, so the new counts, the locked buttons and the restored
        // check all appear.
        refreshData()
    }
    companion object {
        fun newInstance() =
            GathersDetailFragment().apply {

            }

        @JvmStatic
        fun newInstance(typeIndex:Int,index: Int) =
            GathersDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_INDEX, index)
                    putInt(ARG_TYPE_INDEX,typeIndex)
                }
            }
    }
}
