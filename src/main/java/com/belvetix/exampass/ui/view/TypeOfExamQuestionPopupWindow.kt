/*
 * Shows a drop-down popup that lists exam question types, held as BaseNode items, in a
 * RecyclerView under a text header. showDownPop stores the context, loads the data into the shared
 * adapter and builds the window with this object as its ViewInterface. getChildView then wires the
 * layout manager, header and adapter onto the popup's layout. One adapter instance lives as long
 * as this object and is reused for every window it builds.
 */
package com.belvetix.exampass.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.belvetix.exampass.R
import com.belvetix.exampass.ui.adaper.examcard.ExamTypeSectionAdapter
import com.belvetix.repository.ui.dialog.DensityUtils
import com.belvetix.repository.ui.dialog.MMPopupWindowUtils

class TypeOfExamQuestionPopupWindow : MMPopupWindowUtils.ViewInterface {

    private lateinit var myContext: Context
    private var recyclerView: RecyclerView? = null
    private val adapter = ExamTypeSectionAdapter()
    private var popupWindow: MMPopupWindowUtils? = null

    @Synchronized
    fun showDownPop(
        context: Context?,
        view: View?,
        typeNodeData: ArrayList<BaseNode>?
    ) {
        // A second call while the window is still showing is ignored, so the list is not replaced
        // mid-display; calls are synchronized on this instance.
        if (null != this.popupWindow && this.popupWindow!!.isShowing) {
            return
        }
        // A null context throws here; it has to be assigned before the window is built because
        // getChildView reads the lateinit myContext.
        this.myContext = context!!
        adapter.setNewData(typeNodeData)
        // The window spans the full width, wraps its height to the content, uses a 0.6 background
        // level and is outside-touchable.
        this.popupWindow = MMPopupWindowUtils.Builder(context).
            setView(R.layout.popup_type_exam).
            setWidthAndHeight(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).
            setBackGroundLevel(
                0.6f
            ).setAnimationStyle(
                R.style.AnimDown
            ).setOutsideTouchable(
                true
            ).setViewOnclickListener(this).create()
        this.popupWindow!!.showAsDropDown(view, DensityUtils.dip2px(context, 0f), 0)
    }

    override fun getChildView(view: View, layoutResId: Int) {
        when (layoutResId) {
            // Only the popup_type_exam layout is wired; any other layout id is ignored.
            R.layout.popup_type_exam -> {
                recyclerView = view.findViewById(R.id.recycler_exam_type)
                recyclerView?.layoutManager = LinearLayoutManager(myContext)
                // The header is inflated with the adapter's header layout as parent, then set at
                // index 0 with vertical orientation; each new window build replaces it.
                val header = LayoutInflater.from(myContext).inflate(
                    R.layout.text_top,
                    adapter.headerLayout,
                    false
                )
                header.findViewById<TextView>(R.id.tv_top).text = myContext.getString(
                    R.string.type_questions_des
                )
                adapter.setHeaderView(header, 0, LinearLayout.VERTICAL)
                recyclerView?.adapter = adapter
            }
        }
    }

}
