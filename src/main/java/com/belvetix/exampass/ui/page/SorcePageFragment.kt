/*
 * Shows the score summary for one exam record. The record id comes from the fragment arguments,
 * and a score request for it goes out through ExamRequestViewModel when the view is created. The
 * answer arrives on scoreInfoDataLiveData and fills the text views. The observer is registered in
 * onViewCreated against viewLifecycleOwner, so updates stop once the view is destroyed. From here
 * the user can go back, or go on to the exam screen with the same arguments.
 */
package com.belvetix.exampass.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.ExamRequestViewModel
import com.belvetix.repository.ui.base.BaseFragment
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [SorcePageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SorcePageFragment : BaseFragment() {

    /**
     * Created on first access, which is the request call in onCreateView, so the view model exists
     * before onViewCreated subscribes to its LiveData.
     */
    private val examRequestViewModel by lazy {
        getFragmentViewModelProvider(this)[ExamRequestViewModel::class.java]
    }
    private var recordId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // recordId stays 0 when the key is missing, because Bundle.getInt returns 0 for an
            // absent key.
            recordId = it.getInt(ExamDescFragment.ARG_RECORD_ID)
        }
    }

    /**
     * Starts the score request for recordId before the layout is inflated. This runs again each
     * time the view is recreated, such as on returning from the back stack, and the answer reaches
     * the observer set up in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        examRequestViewModel.requestExamScoreInfo(recordId)
        return inflater.inflate(R.layout.fragment_sorce_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each emission rewrites every field. Each formatted line puts one value from desc.data
        // into a string resource template; for example, the score line passes correct converted to
        // text.
        examRequestViewModel.scoreInfoDataLiveData.observe(viewLifecycleOwner, Observer { desc ->
            requireView().findViewById<AppCompatTextView>(R.id.tv_category_title).setText(desc.data.exam_title)
            requireView().findViewById<TextView>(R.id.tv_score_class).setText(
                    String.format(
                        getString(
                            R.string.score_class
                        ), desc.data.class_title
                    )
            )
            requireView().findViewById<TextView>(R.id.tv_score_status).setText(
                    String.format(
                        getString(
                            R.string.score_status
                        ), desc.data.exam_status
                    )
            )
            requireView().findViewById<TextView>(R.id.tv_exam_use_time).setText(
                    String.format(
                        getString(
                            R.string.exam_use_time
                        ), desc.data.consum
                    )
            )
            requireView().findViewById<TextView>(R.id.tv_explain_time).setText(
                    String.format(
                        getString(
                            R.string.explain_time
                        ), desc.data.ranking_exam_time
                    )
            )
            requireView().findViewById<TextView>(R.id.tv_exam_score).setText(
                    String.format(
                        getString(
                            R.string.exam_score
                        ), desc.data.correct.toString()
                    )
            )
            // The class and overall numbers are always shown as a dash, whatever the response
            // holds.
            requireView().findViewById<TextView>(R.id.tv_class_number).setText(
                    String.format(getString(R.string.class_number), "-")
            )
            requireView().findViewById<TextView>(R.id.tv_all_number).setText(
                    String.format(getString(R.string.all_number), "-")
            )
            // With no after-exam explanation, the three explanation views are made INVISIBLE
            // rather than GONE, so they keep their space in the layout. Otherwise only the notice
            // text is filled, and the other two views are left as they are.
            if (desc.data.explain_after.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_exam).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_exam_desc_).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_notify).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_notify).text = desc.data.explain_after
            }
        })
        requireView().findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            findNavController().navigateUp()
        }
        requireView().findViewById<Button>(R.id.btn_start_answer).setOnClickListener {
            // Passes on this fragment's own arguments bundle, so the record id read in onCreate
            // travels to the exam screen.
            findNavController().navigate(R.id.action_sorcePageFragment_to_doExamFragment, arguments)
        }
        // The base class hook runs only after the observer and both click listeners are in place.
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment SorcePageFragment.
         */
        @JvmStatic
        fun newInstance() =
            SorcePageFragment().apply {
                // The bundle is empty, so instances made here request the score for record id 0.
                arguments = Bundle()
            }
    }
}
