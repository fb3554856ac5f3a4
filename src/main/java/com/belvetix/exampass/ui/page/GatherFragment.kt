/*
 * Runs a question-by-question review of gathered questions. It reads its launch arguments, asks
 * ExamViewModel for the gather data by record id, and on the first node-data emission flattens
 * every type's children into GatherStatusViewModel, which then holds the current position. The
 * previous and next buttons, the answer-card sheet and clickNode all move that position, and
 * setFragmentData pushes the chosen node into one reused GathersDetailFragment. Submit, ignore and
 * reset calls go out through ExamViewModel, and their results come back on the LiveData observed
 * in observer().
 */
package com.belvetix.exampass.ui.page

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.chad.library.adapter.base.entity.node.BaseNode
import com.belvetix.base.utils.ToastUtil
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.status.ExamViewModel
import com.belvetix.exampass.bridge.status.GatherStatusViewModel
import com.belvetix.exampass.data.bean.ExamCardNode
import com.belvetix.exampass.data.bean.RootNode
import com.belvetix.exampass.ui.page.examType.GathersDetailFragment
import com.belvetix.exampass.ui.view.TypeOfExamQuestionPopupWindow
import com.belvetix.repository.ui.base.BaseFragment
import com.belvetix.repository.ui.dialog.MMAlertDialog
import com.xiangxue.network.errorhandler.ExceptionHandle

class GatherFragment : BaseFragment() {

    /**
     * Question set id taken from the arguments; the arguments are read only in onCreate.
     */
    private var mId: Int = 0
    /**
     * Falls back to -1 both here and in onCreate when the reexam argument is absent.
     */
    private var mReexam: Int = -1
    private var mRecordId: Int = 0
    private var mDurationParams: Long = 0L
    private var mIsRecord = false
    private var mIsGather = false
    /**
     * Index into baseTypeData used by displayTypeText; it is updated from the node's mTypeIndex on
     * every navigation.
     */
    private var mCurrentType = 0
    /**
     * Description of the current type, filled by displayTypeText and shown by showTypeDesc.
     */
    private var mCurrentDesc = ""
    private var mIsSubmitNow = false
    /**
     * Guards the baseNodeData observer so that later emissions do not add the nodes twice or
     * attach the detail fragment again.
     */
    private var isFragmentDataCreated = false
    private lateinit var examViewModel: ExamViewModel
    private lateinit var gatherStatusViewModel: GatherStatusViewModel
    private var mTypeId = 0

    private val mFragmentManager by lazy {
        childFragmentManager
    }

    /**
     * Each read opens a new transaction, so every use is a separate transaction that is committed
     * once.
     */
    internal val mCurTransaction
        get() = mFragmentManager.beginTransaction()

    /**
     * A single detail fragment is created lazily and rebound to each question through setData,
     * rather than a fragment per question.
     */
    internal val fragment: GathersDetailFragment by lazy {
        GathersDetailFragment.newInstance()
    }

    /**
     * Lazy because requireContext needs the fragment to be attached; the first touch happens from
     * a click or an observer.
     */
    private val mBottomSheetDialog by lazy {
        GathersBottomSheetFragment(requireContext())
    }

    /**
     * Kept so the ignore-result observer can close the confirm dialog whatever the outcome.
     */
    internal var removeDialog: AlertDialog? = null

    /**
     * Created with no looper argument, so its callbacks run on the thread that built the fragment.
     */
    private val mHandler = Handler()

    /**
     * Keys for the launch arguments written by newInstance and read back in onCreate.
     */
    companion object {
        val ARG_ID = "id"
        val ARG_REEXAM = "reexam"
        val ARG_RECORD_ID = "mRecordId"
        val ARG_DURATION = "mDurationParams"
        val ARG_ISRECORD = "is_record"
        val ARG_ISGATHER = "is_gather"
        @JvmStatic
        fun newInstance(
            id: Int,
            reexam: Int,
            recordId: Int,
            duration: Long,
            isRecord: Boolean,
            isGather: Boolean
        ) = GatherFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_ID, id)
                putInt(ARG_REEXAM, reexam)
                putInt(ARG_RECORD_ID, recordId)
                putLong(ARG_DURATION, duration)
                putBoolean(ARG_ISRECORD, isRecord)
                putBoolean(ARG_ISGATHER, isGather)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            mId = it.getInt(ARG_ID)
            mReexam = it.getInt(ARG_REEXAM, -1)
            mRecordId = it.getInt(ARG_RECORD_ID)
            mDurationParams = it.getLong(ARG_DURATION)
            mIsRecord = it.getBoolean(ARG_ISRECORD)
            mIsGather = it.getBoolean(ARG_ISGATHER)
        }
        // ExamViewModel comes from the app-level provider, while GatherStatusViewModel comes from
        // this fragment's own provider.
        examViewModel =  getAppViewModelProvider().get(ExamViewModel::class.java)
        gatherStatusViewModel = getFragmentViewModelProvider(this).get(GatherStatusViewModel::class.java)
        // The request is sent before any view exists; its result is handled by the
        // gatherParamsLiveData observer registered in onViewCreated.
        examViewModel.requestGatherParams(mRecordId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_gather, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the loading dialog is shown. The dialog is hidden by the
        // gather-params result or by onError.
        observer()

        showLoadingDialog()

        requireView().findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener {
            findNavController().navigateUp()
        }

        requireView().findViewById<Button>(R.id.btn_previous).setOnClickListener {
            // While a submit is in flight, previous and next do nothing. The flag is cleared when
            // a submit result or an error arrives.
            if (mIsSubmitNow) {
                return@setOnClickListener
            } else {
                val node = gatherStatusViewModel.previousNode()
                if (node != null) {
                    mCurrentType = node.mTypeIndex
                    displayTypeText()
                    setFragmentData(node)
                }
            }
        }

        requireView().findViewById<Button>(R.id.btn_next).setOnClickListener {
            if (mIsSubmitNow) {
                return@setOnClickListener
            } else {
                next()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_right).setOnClickListener {
            showTypeDesc()
        }

        requireView().findViewById<Button>(R.id.btn_answer_card).setOnClickListener {
            createBottomSheet()
        }

        requireView().findViewById<Button>(R.id.btn_delete).setOnClickListener {
            // Confirming only sends requestGatherIgnore with the current node's mistake_id. The
            // question is removed locally later, and only when that result reports status "1".
            removeDialog = MMAlertDialog.showDialog(requireContext(), getString(R.string.information), getString(R.string.delete_gather_desc), getString(R.string.cancel), getString(R.string.sure), true,
                DialogInterface.OnClickListener { di, id ->
                    di?.dismiss()
                }, DialogInterface.OnClickListener { di, id ->
                    gatherStatusViewModel.getCurrentNode()?.let { examViewModel.requestGatherIgnore(it.mExamParamsItemsQuestion!!.mistake_id) }
                })
        }

        requireView().findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // Submit is sent only when an option is selected and a question is left. An empty
            // selection leaves the button inert.
            if (fragment.currentClick.isNotEmpty() && gatherStatusViewModel.getCurrentNode() != null) {
                mIsSubmitNow = true
                // Sends the current question's mistake_id together with the detail fragment's
                // selection.
                examViewModel.requestGatherSubmit(gatherStatusViewModel.getCurrentNode()!!.mExamParamsItemsQuestion!!.mistake_id, fragment.currentClick)
            }
        }
    }

    override fun onError(e: ExceptionHandle.ResponeThrowable) {
        super.onError(e)
        // Hides the loading dialog on a failed request, which would otherwise stay up, and lets
        // previous and next work again after a failed submit.
        hideLoadingDialog()
        mIsSubmitNow = false
    }

    /**
     * Removes the current question first from ExamViewModel's list, using its type index, and then
     * from the position list.
     */
    private fun deleteFragmentData() {

        gatherStatusViewModel.getCurrentNode()?.let { n ->
            examViewModel.deleteItem(n.mTypeArrayIndex, n)
        }

        val node = gatherStatusViewModel.removeCurrentNode()
        // When no question remains, removeCurrentNode gives null and the detail fragment is
        // detached, leaving the container empty.
        if (node != null) {
            setFragmentData(node)
        } else {
            mCurTransaction.remove(fragment).commit()
        }
    }

    /**
     * A null node changes nothing. A node with an empty mSelectAnswer has not been answered, so
     * the submit button shows; otherwise it is hidden.
     */
    internal fun setFragmentData(node: ExamCardNode?) {
        node?.let { n ->
            if (n.mSelectAnswer.isEmpty()) {
                requireView().findViewById<Button>(R.id.btn_submit).visibility = View.VISIBLE
            } else {
                requireView().findViewById<Button>(R.id.btn_submit).visibility = View.GONE
            }
            fragment.setData(n)
        }
    }

    private fun observer() {
        // Shows the returned title, hands the whole response to setEntity and ends the loading
        // state.
        examViewModel.gatherParamsLiveData.observe(viewLifecycleOwner, {
            requireView().findViewById<TextView>(R.id.tv_notify).text = it.data.info.title
            examViewModel.setEntity(it)
            hideLoadingDialog()
        })

        // A submit result clears the in-flight flag, passes the result to the detail fragment and
        // hides submit so the answer cannot be sent again.
        examViewModel.gatherSubmitLiveData.observe(viewLifecycleOwner, {
            mIsSubmitNow = false
            fragment.setSubmitResult(it)
            requireView().findViewById<Button>(R.id.btn_submit).visibility = View.GONE
        })

        // After a reset the current node is rebound, so the submit button's visibility follows its
        // reset answer state, and the answer sheet is closed.
        examViewModel.gatherResetLiveData.observe(viewLifecycleOwner, {
            examViewModel.resetGather()
            val node = gatherStatusViewModel.getCurrentNode()
            setFragmentData(node)
            ToastUtil.show(requireContext(), getString(R.string.update_success))
            mBottomSheetDialog.dismiss()
        })

        // A tap in the answer card moves the position to that node, then binds it and updates the
        // type label the same way the navigation buttons do.
        examViewModel.clickNode.observe(viewLifecycleOwner, {
            gatherStatusViewModel.findAndSetPositionFromNode(it)
            setFragmentData(it)
            mCurrentType = it.mTypeIndex
            displayTypeText()
            mBottomSheetDialog.dismiss()
        })

        examViewModel.baseNodeData.observe(viewLifecycleOwner, {
            // The node list is built and the detail fragment added only for the first emission.
            if (!isFragmentDataCreated) {
                isFragmentDataCreated = true
                // Nodes are added in type order and then child order. Roots with 2 and 3 children
                // give positions 0–4, and the first child of the second root lands at position 2.
                for (i in 0 until it.size) {
                    for (j in 0 until (it[i].childNode as ArrayList<BaseNode>).size) {
                        gatherStatusViewModel.addNode((it[i].childNode as ArrayList<BaseNode>)[j] as ExamCardNode)
                    }
                }

                val node = gatherStatusViewModel.getCurrentNode()

                // With no current node, the detail fragment is never added and the view stays
                // empty.
                node?.let { n ->
                    displayTypeText()
                    mCurTransaction.add(R.id.fragment_container, fragment).commit()
                    // Bind the data once the detail fragment has been attached
                    mHandler.postDelayed({
                        setFragmentData(n)
                    }, 100)
                }
            }
        })

        examViewModel.gatherIgnoreLiveData.observe(viewLifecycleOwner, {
            // A status of "1" counts as success. Any other status leaves the question in place and
            // shows the server's msg.
            if (it.status == "1") {
                deleteFragmentData()
            } else {
                ToastUtil.show(requireContext(), it.msg)
            }

            removeDialog?.dismiss()
        })
    }


    /**
     * Does nothing when the type label is hidden. Otherwise it reads the root at mCurrentType;
     * with mCurrentType 1, the second root's title is formatted into type_des.
     */
    internal fun displayTypeText() {
        if (requireView().findViewById<TextView>(R.id.tv_right).visibility != View.GONE) {
            val data = examViewModel.baseTypeData.value
            data?.let { d ->
                (d[mCurrentType] as RootNode).let { n ->
                    requireView().findViewById<TextView>(R.id.tv_right).text = String.format(getString(R.string.type_des), n.mTitle)
                    (n.childNode!![0] as ExamCardNode).let {
                        // The description comes from the type's first child, so every question of
                        // one type shows the same text.
                        mCurrentDesc = it.mTypeDescription
                    }
                }
            }
        }
    }

    /**
     * Shows the current type description in a dialog with only a cancel button.
     */
    private fun showTypeDesc() {
        MMAlertDialog.showDialog(requireContext(), null, mCurrentDesc, getString(R.string.cancel), null, true,
            DialogInterface.OnClickListener { dialogInterface, i ->
                dialogInterface.dismiss()
            }, null)
    }

    private fun next() {
        // nextNode gives null at the end of the list, and the user is told it is the last
        // question.
        val node = gatherStatusViewModel.nextNode()
        if (node != null) {
            mCurrentType = node.mTypeIndex
            displayTypeText()
            setFragmentData(node)
        } else {
            Toast.makeText(requireContext(), getString(R.string.last_question), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns null when there is no current question, and otherwise that node's isLast flag.
     */
    private fun isLast(): Boolean? {
        val node = gatherStatusViewModel.getCurrentNode()
        node?.let {
            return it.isLast
        }
        return null
    }

    /**
     * Opens the type popup anchored to the type label, but only once the type data has loaded.
     */
    private fun createPopupWindow() {
        (examViewModel.baseTypeData.value)?.let {
            val popWin = TypeOfExamQuestionPopupWindow()
            popWin.showDownPop(context, requireView().findViewById<TextView>(R.id.tv_right), examViewModel.baseTypeData.value)
        }
    }

    /**
     * The answer card opens only after node data exists, and it is shown through the parent
     * fragment manager.
     */
    private fun createBottomSheet() {
        (examViewModel.baseNodeData.value)?.let {
            mBottomSheetDialog.show(parentFragmentManager, "R.id.container")
        }
    }

    override fun onDestroyView() {
        // A pending bind of the first question must not run once the view is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // ExamViewModel came from the app provider, not this fragment's own provider, so clear is
        // called when this fragment is destroyed.
        examViewModel.clear()
    }
}
