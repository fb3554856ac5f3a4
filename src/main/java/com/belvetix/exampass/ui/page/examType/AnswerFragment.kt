/*
 * Shows one exam card in answer-review form. The fragment reads a type index and a card index from
 * its arguments, looks the card up in ExamViewModel.baseNodeData, and fills the question, option
 * list, chosen answer, correct answer and analysis views. The indices are read in onCreate, the
 * card is looked up in onCreateView, and the views are filled in onViewCreated, so that order must
 * hold. Two card shapes are handled: mRecordParamsItems, which also marks the choice right or
 * wrong and loads an attached image, and mExamParamsItemsQuestion, which shows the options and the
 * correct answer only.
 */
package com.belvetix.exampass.ui.page.examType

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.status.ExamViewModel
import com.belvetix.exampass.data.bean.ExamCardNode
import com.belvetix.repository.ui.base.BaseFragment

/**
 * Bundle keys written by newInstance and read in onCreate; if the two sides disagree, getInt falls
 * back to 0 and the first card of the first type is shown.
 */
private const val ARG_INDEX = "index"
private const val ARG_TYPE_INDEX = "typeIndex"

class AnswerFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; being lateinit, any read before that throws.
     */
    private lateinit var examViewModel: ExamViewModel
    /**
     * index selects a child within a node's childNode list, and typeIndex selects the node in
     * baseNodeData.
     */
    var index = 0
    var typeIndex = 0
    /**
     * Stays null until onCreateView runs; onViewCreated fills nothing while it is null.
     */
    var examCardNode: ExamCardNode? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments both indices keep their default of 0.
        arguments?.let {
            index = it.getInt(ARG_INDEX)
            typeIndex = it.getInt(ARG_TYPE_INDEX)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        examViewModel = appViewModelProvider.get(ExamViewModel::class.java)
        // Needs baseNodeData already loaded and the addressed child to be an ExamCardNode,
        // otherwise the !! or the cast throws; for example, typeIndex 1 and index 3 select the
        // fourth child of the second node.
        examCardNode = examViewModel.baseNodeData.value!![typeIndex].childNode!![index] as ExamCardNode
        return inflater.inflate(R.layout.fragment_answer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        examCardNode?.let {
            // The "-" placeholder remains whenever mSelectAnswer is null, because only the
            // mSelectAnswer?.let block below replaces it.
            requireView().findViewById<TextView>(R.id.tv_answer).text = "-"
            // A null or empty description hides the view instead of leaving a blank gap.
            if(it.mDescription.isNullOrEmpty()){
                requireView().findViewById<TextView>(R.id.tv_description).visibility = View.GONE
            }else{
                requireView().findViewById<TextView>(R.id.tv_description).text = it.mDescription
            }
            // The exam-question branch below replaces this label with item_index.
            requireView().findViewById<TextView>(R.id.tv_index).text = "第${it.mIndex}题"
            // The first non-null shape wins, so a card that has both shapes is shown as a record;
            // a card with neither leaves the question views unchanged.
            when{
                (it.mRecordParamsItems != null) ->{
                    requireView().findViewById<TextView>(R.id.tv_question).text =
                        it.mRecordParamsItems!!.question
                    // Used only as a filter for which letters from R.array.choose get printed.
                    var optionList = it.mRecordParamsItems!!.options.keys
                    var stringBuffer = StringBuffer()
                    var optionFormat = getString(R.string.question_option)
                    // This is a plain == comparison, so a card with no selection and no correct
                    // value also gets the right-answer label.
                    if (it.mSelectAnswer ==  it.mRecordParamsItems!!.correct) {
                        requireView().findViewById<TextView>(R.id.tv_answer_r).setTextColor(Color.GREEN)
                        requireView().findViewById<TextView>(R.id.tv_answer_r).setText(R.string.answer_right)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_answer_r).setTextColor(Color.RED)
                        requireView().findViewById<TextView>(R.id.tv_answer_r).setText(R.string.answer_error)
                    }
                    it.mSelectAnswer?.let { selectAnswer ->
                        var answer =
                            it.mRecordParamsItems!!.options[selectAnswer]
                        requireView().findViewById<TextView>(R.id.tv_answer).text =
                            java.lang.String.format(
                                optionFormat,
                                selectAnswer,
                                answer?:""
                            )
                    }
                    // Without a correct value, tv_true_answer keeps whatever text the layout gives
                    // it.
                    it.mRecordParamsItems!!.correct?.let { correct ->
                        requireView().findViewById<TextView>(R.id.tv_true_answer).text =
                            java.lang.String.format(
                                optionFormat,
                                correct,
                                it.mRecordParamsItems!!.options[correct]
                            )
                    }
                    // Options are listed in the order of R.array.choose, one per line
                    var optionLetters = resources.getStringArray(R.array.choose)
                    // Letters are printed in array order, not map order; for example, options {C,
                    // A, B} print A, B, C, one per line. Only "A" omits the leading newline, so a
                    // set without A starts with a blank line.
                    for (itemKey in optionLetters) {
                        if (optionList.contains(itemKey)) {
                            when (itemKey) {
                                "A" -> {
                                    stringBuffer.append(
                                        java.lang.String.format(
                                            optionFormat,
                                            itemKey,
                                            it.mRecordParamsItems!!.options[itemKey]
                                        )
                                    )
                                }
                                else -> {
                                    stringBuffer.append(
                                        "\n" + java.lang.String.format(
                                            optionFormat,
                                            itemKey,
                                            it.mRecordParamsItems!!.options[itemKey]
                                        )
                                    )
                                }
                            }
                        }
                    }
                    requireView().findViewById<TextView>(R.id.tv_question_option).text =
                        stringBuffer
                    // A null analysis is shown as empty text.
                    requireView().findViewById<TextView>(R.id.tv_answer_analysis).text =
                        it.mRecordParamsItems!!.analysis?:""
                    // false selects iv_question as the target view.
                    displayImageFile(it.mRecordParamsItems!!.files,false)
                }
                (it.mExamParamsItemsQuestion != null) ->{
                    // In this branch options are appended in the map's own iteration order, and
                    // keys other than A–E are skipped.
                    requireView().findViewById<TextView>(R.id.tv_question).text =
                        it.mExamParamsItemsQuestion!!.question
                    var stringBuffer = StringBuffer()
                    var optionFormat = getString(R.string.question_option)
                    // Replaces the mIndex label set above with this question's item_index.
                    requireView().findViewById<TextView>(R.id.tv_index).text = "第" + it.mExamParamsItemsQuestion!!.item_index + "题"
                    it.mExamParamsItemsQuestion!!.options.forEach { options ->
                        if (it.mExamParamsItemsQuestion!!.correct ==  options.key) {
                            requireView().findViewById<TextView>(R.id.tv_true_answer).text =
                                java.lang.String.format(
                                    optionFormat,
                                    options.key,
                                    options.value
                                )
                        }
                        when (options.key) {
                            "A" -> {
                                stringBuffer.append(
                                    java.lang.String.format(
                                        optionFormat,
                                        options.key,
                                        options.value
                                    )
                                )
                            }
                            "B" -> {
                                stringBuffer.append(
                                    "\n" + java.lang.String.format(
                                        optionFormat,
                                        options.key,
                                        options.value
                                    )
                                )
                            }
                            "C" -> {
                                stringBuffer.append(
                                    "\n" + java.lang.String.format(
                                        optionFormat,
                                        options.key,
                                        options.value
                                    )
                                )
                            }
                            "D" -> {
                                stringBuffer.append(
                                    "\n" + java.lang.String.format(
                                        optionFormat,
                                        options.key,
                                        options.value
                                    )
                                )
                            }
                            "E" -> {
                                stringBuffer.append(
                                    "\n" + java.lang.String.format(
                                        optionFormat,
                                        options.key,
                                        options.value
                                    )
                                )
                            }
                        }
                    }
                    requireView().findViewById<TextView>(R.id.tv_question_option).text =
                        stringBuffer
                    requireView().findViewById<TextView>(R.id.tv_answer_analysis).text =
                        it.mExamParamsItemsQuestion!!.analysis?:""
                }
            }
        }
    }

    /**
     * isDisc chooses between iv_description and iv_question; an empty list hides the chosen view.
     */
    private fun displayImageFile(files: ArrayList<String>, isDisc: Boolean){
        var imageView: ImageView
        if(isDisc){
            imageView = requireView().findViewById(R.id.iv_description)
        }else{
            imageView = requireView().findViewById(R.id.iv_question)
        }

        if(files.size > 0){
            imageView.visibility = View.VISIBLE
            requestImageAndDisplay(
                imageView,
                files
            )
        }else{
            imageView.visibility = View.GONE
        }
    }

    /**
     * Only the first URL is loaded, and the caller guarantees the list is non-empty. The bitmap is
     * requested at the dp_500 dimension on both sides.
     */
    private fun requestImageAndDisplay(view: ImageView, urls: ArrayList<String>){
        var glide = Glide.with(this)
        // When the fragment has no context, the method returns before any load is started.
        var resource = context?.resources?:return
        glide.asBitmap()
            .load(urls[0])
            .override(resource.getDimension(R.dimen.dp_500).toInt(), resource.getDimension(R.dimen.dp_500).toInt())
            .into(view)
    }

    companion object {
        /**
         * Note the parameter order, typeIndex then index, which matches the lookup order in
         * onCreateView.
         */
        @JvmStatic
        fun newInstance(typeIndex: Int, index: Int) =
            AnswerFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_INDEX, index)
                    putInt(ARG_TYPE_INDEX, typeIndex)
                }
            }
    }
}
