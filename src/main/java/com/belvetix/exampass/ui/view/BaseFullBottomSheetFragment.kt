/*
 * A bottom-sheet dialog fragment that opens fully expanded at a height that leaves room for an
 * action bar and the status bar. The context comes from the constructor or, failing that, from
 * onAttach, and the action bar height is resolved from the theme at that point. onCreateDialog
 * builds a BottomSheetDialog themed with WhiteBottomSheetStyle from the stored context. onStart
 * then finds the sheet container, fixes its height and expands it.
 */
package com.belvetix.exampass.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belvetix.base.utils.BarUtils
import com.belvetix.base.utils.ScreenUtil
import com.belvetix.exampass.R

open class BaseFullBottomSheetFragment(context: Context? = null) : BottomSheetDialogFragment() {

    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * The action bar height in pixels, subtracted from the sheet height; it stays 0 if the theme
     * does not resolve the attribute.
     */
    private var topOffset  = 0
    protected  var mContext  :Context? = null
    init {
        // The context comes in through the constructor so the bar height can be read before the
        // fragment is attached; a sheet that the system recreates gets it in onAttach.
        mContext = context
        if (context != null) topOffset = getBarHeight()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This runs only when the constructor received no context, so a context already given is
        // not replaced.
        if (mContext == null) {
            mContext = context
            topOffset = getBarHeight()
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if(mContext == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            // The stored context is used together with the WhiteBottomSheetStyle theme.
            BottomSheetDialog(mContext!!, R.style.WhiteBottomSheetStyle)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // The soft keyboard stays hidden when the sheet opens.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val dialog = dialog as BottomSheetDialog?
        //BottomSheetDialog 实现的关键在于寻找到 design_bottom_sheet, 通过 BottomSheetBehavior 进行相关操作。
        // 而 BottomSheetDialog 的 DesignBottomSheetDialog 则依赖于 CoordinatorLayout，在设置 params，其中 height 是重要的一部分
        val bottomSheet = dialog!!.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val params = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            // For example, a 2340 px screen with a 147 px action bar and a 63 px status bar gives
            // a 2130 px sheet.
            params.height = ScreenUtil.getScreenHeight(mContext!!) - topOffset - BarUtils.getStatusBarHeight(mContext!!)
            behavior = BottomSheetBehavior.from(bottomSheet)
            // Expanding here makes the sheet open at its full set height rather than at the peek
            // height.
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun getBarHeight(): Int {
        val tv = TypedValue()
        // Passing true follows references, so a theme attribute that points to a dimension
        // resource still resolves to pixels.
        return if (mContext!!.theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, mContext!!.resources.displayMetrics)
        } else {
            0
        }
    }
}
