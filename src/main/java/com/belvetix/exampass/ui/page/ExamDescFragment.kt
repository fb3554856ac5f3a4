/*
 * Shows an exam's description and starts the exam after the user confirms. Arguments give the
 * exam, class and record ids; onCreateView creates a fragment-scoped request view model, and
 * onViewCreated observes its description data before issuing the request, so the response always
 * reaches the observer. Each response fills the text views and stores the reexam flag and the
 * duration converted to seconds. Confirming the start dialog publishes the exam id on the shared
 * view model and navigates to the answer page with these values in a bundle.
 */
package com.belvetix.exampass.ui.page

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.ExamRequestViewModel
import com.belvetix.repository.data.bean.exam.ExamDesc
import com.belvetix.repository.ui.base.BaseFragment
import com.belvetix.repository.ui.dialog.MMAlertDialog
import kotlin.jvm.JvmStatic

/**
 *  描述：考试说明
 **/
class ExamDescFragment : BaseFragment() {

    /**
     * Exam id from ARG_ID; it is sent with the description request and forwarded to the answer
     * page.
     */
    private var mId = 0
    /**
     * Only its sign matters: above zero selects the class navigation action in jumpExamFragment.
     */
    private var classId = 0

    /**
     * Stays -1 until a description with data arrives, so starting before the response forwards -1.
     */
    private var mReexam = -1

    /**
     * Exam duration in seconds, e.g. a duration of 90 minutes is stored as 5400.
     */
    private var mDurationParams: Long = 0L
    private var mRecordId: Int = 0

    private lateinit var examRequestViewModel: ExamRequestViewModel

    @Suppress("SimplifyBooleanWithConstants")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Missing keys fall back to 0, and newInstance never sets this key, so instances it
            // creates take the non-class route.
            classId = arguments!!.getInt(ExamPagerFragment.ARG_CLASS_ID, 0)
            mId = arguments!!.getInt(ARG_ID)
            mRecordId = arguments!!.getInt(ARG_RECORD_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created here, before onViewCreated registers its observer on this view model.
        examRequestViewModel =
            getFragmentViewModelProvider(this)[ExamRequestViewModel::class.java]
        return inflater.inflate(R.layout.fragment_exam_desc, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        examRequestViewModel.examDescDataLiveData.observe(viewLifecycleOwner, object :
            Observer<Any> {
            override fun onChanged(items: Any?) {
                // The cast assumes the live data only carries ExamDesc; responses with null data
                // change nothing on screen.
                val data = (items as ExamDesc).data
                if (null != data) {
                    mReexam = data.reexam
                    mDurationParams = data.duration * 60L

                    requireView().findViewById<TextView>(R.id.tv_category_title)
                        .setText(data.title)

                    requireView().findViewById<TextView>(R.id.tv_score_class).setText(
                        String.format(
                            getString(R.string.exam_introduce),
                            data.class_title,
                            data.start_time,
                            data.end_time
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv_explain_time).setText(
                        String.format(
                            getString(R.string.exam_duration),
                            data.duration
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv_exam_score).setText(
                        String.format(
                            getString(R.string.exam_quantity),
                            data.item_quantity
                        )
                    )
                    // An empty pre-exam explanation hides both views but keeps their layout space.
                    if (data.explain_before.isEmpty()) {
                        requireView().findViewById<TextView>(
                            R.id.tv_exam
                        ).visibility = View.INVISIBLE
                        requireView().findViewById<TextView>(
                            R.id.tv_exam_desc_
                        ).visibility = View.INVISIBLE
                    } else
                        requireView().findViewById<TextView>(R.id.tv_exam).setText(
                            data.explain_before
                        )
                    requireView().findViewById<TextView>(R.id.tv_notify).setText(
                        String.format(
                            getString(R.string.exam_desc),
                            if (TextUtils.isEmpty(data.remark))
                                ""
                            else
                                data.remark,
                            data.duration
                        )
                    )

                    // Color.parseColor throws IllegalArgumentException if the status color string
                    // is not a recognised format.
                    data.status?.run {
                        requireView().findViewById<TextView>(R.id.tv_status).setTextColor(
                            Color.parseColor(color)
                        )
                        requireView().findViewById<TextView>(R.id.tv_status).setText(
                            text
                        )
                    }
                }
            }
        })

        requireView().findViewById<ImageButton>(R.id.iv_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                findNavController().navigateUp()
            }
        })
        requireView().findViewById<Button>(
            R.id.btn_start_answer
        ).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {

                // The minute figure is computed back from seconds: 5400 / 60 gives "90"; before
                // data arrives it shows "0".
                MMAlertDialog.showDialog(
                    requireContext(),
                    null,
                    String.format(
                        getString(
                            R.string.start_exam_
                        ), (mDurationParams / 60).toString()
                    ),
                    getString(R.string.cancel),
                    getString(R.string.sure),
                    true,
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    },
                    DialogInterface.OnClickListener { dialog, _ ->
                        sharedViewModel.changeExamStatus.value = mId
                        // The exam id is published to the shared view model before leaving this
                        // page.
                        jumpExamFragment()
                        dialog.dismiss()
                    }
                )
            }
        })
        // Called after the observer is attached so the result is shown as soon as it arrives.
        examRequestViewModel.requestExamDesc(mId)
    }

    /**
     * 跳转到答题页
     */
    internal fun jumpExamFragment() {
        // Duration goes as seconds under ARG_DURATION, unlike the minutes shown on this page.
        val bundle = Bundle().apply {
            putInt(DoExamFragment.ARG_ID, mId)
            putInt(DoExamFragment.ARG_REEXAM, mReexam)
            putInt(DoExamFragment.ARG_RECORD_ID, mRecordId)
            putLong(DoExamFragment.ARG_DURATION, mDurationParams)
        }
        if (classId > 0)


            findNavController().navigate(
                R.id.action_examDescFragment_to_doExamFragment_class,
                bundle
            )

        else
            findNavController().navigate(
                R.id.action_examDescFragment_to_doExamFragment,
                bundle
            )
    }

    companion object {
        val ARG_ID = "id"
        /**
         * The key string differs from the constant name; arguments must be written and read
         * through this constant.
         */
        val ARG_RECORD_ID = "mRecordId"

        @JvmStatic
        fun newInstance(id: Int, recordId: Int) =
            ExamDescFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ID, id)
                    putInt(ARG_RECORD_ID, recordId)
                }
            }
    }
}
