/*
 * Renders the collapsible section headers of the exam card. convert writes the title and turns the
 * arrow to match the node's expanded state, and onClick toggles that state through the owning node
 * adapter.
 */
package com.belvetix.exampass.ui.adaper.examcard.provider

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.core.view.ViewCompat

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvetix.exampass.R
import com.belvetix.exampass.data.bean.RootNode

class RootNodeProvider(
    override val itemViewType: Int = 0,
    override val layoutId: Int = R.layout.exam_section_head
) : BaseNodeProvider() {

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        helper.setText(com.belvetix.repository.R.id.tv_title, (data as RootNode).mTitle)
        // Always animated here, so each bind rotates the arrow over 200 ms rather than snapping it
        // into place.
        setArrowSpin(helper, data, true)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // getAdapter()!! throws if the provider is not attached to an adapter.
        if ((data as RootNode).isExpanded) {
            getAdapter()!!.collapse(position)
        }else {   //在展开一个node的时候，收缩之前展开的node
            getAdapter()!!.expandAndCollapseOther(position)
        }
    }

    /**
     * Expanded headers point the arrow at 180 degrees and collapsed ones at 90; isAnimate chooses
     * between a 200 ms decelerating rotation and an instant set.
     */
    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode?, isAnimate: Boolean) {
        data as RootNode
        val arrow = helper.getView<ImageView>(R.id.iv)
        if (data.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(arrow).setDuration(200).setInterpolator(
                    DecelerateInterpolator()
                ).rotation(180f).start()
            } else {
                arrow.rotation = 180f
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(arrow).setDuration(200).setInterpolator(
                    DecelerateInterpolator()
                ).rotation(90f).start()
            } else {
                arrow.rotation = 90f
            }
        }
    }
}
