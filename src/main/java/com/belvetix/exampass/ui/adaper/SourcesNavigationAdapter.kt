/*
 * Builds a fixed four-tile navigation grid. Each tile has an icon, a localized title and a
 * background color.
 */
package com.belvetix.exampass.ui.adaper

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvetix.exampass.R

/**
 * The list starts as null, and init fills it before any binding happens.
 */
class SourcesNavigationAdapter(context: Context) : BaseQuickAdapter<SourcesNavigationAdapter.DataBean, BaseViewHolder>(R.layout.item_sources_navigation, null) {

    /**
     * The order of the adds sets each tile's position: 0 is the examining class, 1 the exam count,
     * 2 homework and 3 wrong exams.
     */
    init {
        data.apply {
            add(DataBean(R.drawable.ic_is_examing, context.getString(R.string.examination_class), R.color.navigation_blue))
            add(DataBean(R.drawable.ic_exam_number, context.getString(R.string.exam_number), R.color.navigation_orange))
            add(DataBean(R.drawable.ic_homework, context.getString(R.string.homework), R.color.navigation_green))
            add(DataBean(R.drawable.ic_error_exam, context.getString(R.string.error_exam), R.color.navigation_red))
        }
    }

    /**
     * color and iconRes hold resource ids, not color values or drawables, because convert passes
     * them to setBackgroundResource.
     */
    data class DataBean(
        val iconRes: Int,
        val navigationTitle: String,
        val color: Int
    )

    /**
     * The icon is set as the ImageView's background rather than its image source.
     */
    override fun convert(helper: BaseViewHolder, item: DataBean) {
        helper
            .setBackgroundResource(R.id.main_layout, item.color)
            .setText(R.id.tv_navigation, item.navigationTitle)
            .setBackgroundResource(R.id.iv_img, item.iconRes)
    }
}
