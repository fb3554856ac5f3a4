/*
 * Shows one question card taken from the shared ExamViewModel and records the chosen option back
 * into it. newInstance packs a type position and a question position into the arguments, and
 * onCreate reads them back. onCreateView uses those positions to pick an ExamCardNode out of the
 * view model's nested node list. onViewCreated fills the description, label and question text,
 * builds one radio button per option, pre-checks any saved answer, and only then attaches the
 * listener that calls setScantron.
 */
package com.belvetix.exampass.ui.page.examType

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.status.ExamViewModel
import com.belvetix.exampass.data.bean.ExamCardNode
import com.belvetix.repository.ui.base.BaseFragment

private const val ARG_TYPE_INDEX = "typeIndex"
private const val ARG_INDEX = "index"

class AOneFragment : BaseFragment() {
    /**
     * Assigned in onCreateView and captured by the radio group listener, so it must not be used
     * before the view exists.
     */
    private lateinit var examViewModel: ExamViewModel
    var index: Int = 0
    var typeIndex: Int = 0
    /**
     * Stays null until onCreateView resolves it, and onViewCreated fills the views only when it is
     * non-null.
     */
    var examCardNode:ExamCardNode?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments leave both positions at 0, so the first child of the first type is
        // shown.
        arguments?.let {
            index = it.getInt(ARG_INDEX, 0)
            typeIndex = it.getInt(ARG_TYPE_INDEX, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        examViewModel = appViewModelProvider[ExamViewModel::class.java]
        // typeIndex picks the outer node and index picks its child, so typeIndex 1 with index 3
        // gives the fourth question of the second type. The line throws if the data is absent, too
        // short, or not an ExamCardNode.
        examCardNode = examViewModel.baseNodeData.value!!.get(typeIndex).childNode!!.get(index) as ExamCardNode
        return inflater.inflate(R.layout.fragment_a_one, container, false)
    }

    companion object {


        /**
         * The positions go into arguments rather than constructor parameters so that onCreate can
         * read them again after the fragment is recreated.
         */
        @JvmStatic
        fun newInstance( typeIndex: Int,index: Int) =
            AOneFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_INDEX, index)
                    putInt(ARG_TYPE_INDEX, typeIndex)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        examCardNode?.let {
            if (it.mDescription.isNullOrEmpty()){
                requireView().findViewById<TextView>(R.id.tv_description).visibility=View.GONE
            }else{
                requireView().findViewById<TextView>(R.id.tv_description).text=it.mDescription
            }
            requireView().findViewById<TextView>(R.id.tv_index).text="第${it.mIndex}题"
            var radioGroup = requireView().findViewById<RadioGroup>(R.id.radio_group);
            // Clears whatever the layout placed in the group so only the generated option buttons
            // remain.
            radioGroup.removeAllViews()
            // An exam question takes precedence, and record items are used only when no exam
            // question is present.
            if (it.mExamParamsItemsQuestion!=null){
                requireView().findViewById<TextView>(R.id.tv_question).text=it.mExamParamsItemsQuestion!!.question
                for (options in (it.mExamParamsItemsQuestion!!).options){
                    var radioButton = RadioButton(context)
                    radioButton.text = options.key+" : "+options.value
                    radioButton.setPadding(
                        0, resources.getDimension(R.dimen.dp_10).toInt(), 0,
                        0
                    )
                    // Fixed ids let check() and the listener map letters to buttons. Keys other
                    // than A to E get no such id, so choosing them is never recorded.
                    when(options.key){
                        "A"->{radioButton.id = R.id.btn_A}
                        "B"->{radioButton.id=  R.id.btn_B}
                        "C"->{radioButton.id=  R.id.btn_C}
                        "D"->{radioButton.id=  R.id.btn_D}
                        "E"->{radioButton.id=  R.id.btn_E}
                    }
                    requireView().findViewById<RadioGroup>(R.id.radio_group).addView(radioButton)
                }
            }else if (it.mRecordParamsItems!=null) {
                requireView().findViewById<TextView>(R.id.tv_question).text =
                    it.mRecordParamsItems!!.question
                // Same construction as above, but it iterates the keys and looks each value up.
                for (options in (it.mRecordParamsItems!!).options.keys) {
                    var radioButton = RadioButton(context)
                    radioButton.text = options + " : " + (it.mRecordParamsItems!!).options.get(
                        options
                    )
                    when (options) {
                        "A" -> {
                            radioButton.id = R.id.btn_A
                        }
                        "B" -> {
                            radioButton.id = R.id.btn_B
                        }
                        "C" -> {
                            radioButton.id = R.id.btn_C
                        }
                        "D" -> {
                            radioButton.id = R.id.btn_D
                        }
                        "E" -> {
                            radioButton.id = R.id.btn_E
                        }
                    }
                    requireView().findViewById<RadioGroup>(R.id.radio_group).addView(radioButton)
                }
            }
            // trim lets a stored answer such as " B" still select button B, and any other value
            // leaves the group unchecked.
            if (!it.mSelectAnswer.isNullOrEmpty()){
                when(it.mSelectAnswer!!.trim()){
                    "A"->{requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.btn_A)}
                    "B"->{requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.btn_B)}
                    "C"->{requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.btn_C)}
                    "D"->{requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.btn_D)}
                    "E"->{requireView().findViewById<RadioGroup>(R.id.radio_group).check(R.id.btn_E)}
                }
            }
            // Attached only after the saved answer is checked, so restoring that answer does not
            // trigger setScantron.
            requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { group, checkedId ->
                when(checkedId){
                    R.id.btn_A->{examViewModel.setScantron(it.mTypeId,it.mItemId,"A")}
                    R.id.btn_B->{examViewModel.setScantron(it.mTypeId,it.mItemId,"B")}
                    R.id.btn_C->{examViewModel.setScantron(it.mTypeId,it.mItemId,"C")}
                    R.id.btn_D->{examViewModel.setScantron(it.mTypeId,it.mItemId,"D")}
                    R.id.btn_E->{examViewModel.setScantron(it.mTypeId,it.mItemId,"E")}
                }
            }

        }
        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnClickListener {

        }
    }
}
