/*
 * Shows a user's classes as a list that can load more pages. Each row gets the class title, its
 * reformatted join time and its exam and practice counts filled into string templates.
 */
package com.belvetix.exampass.ui.adaper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvetix.base.utils.DateUtils
import com.belvetix.exampass.R
import com.belvetix.repository.data.bean.user.MyClass

class MyClassAdapter(layoutResId: Int, data: ArrayList<MyClass.DataBean>) :
    BaseQuickAdapter<MyClass.DataBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    /**
     * Runs for every row bound. The join time is parsed from create_time with the pattern
     * yyyy-MM-dd HH:mm:ss and then passed to DateUtils.formatDate for display, so create_time must
     * follow that pattern.
     */
    override fun convert(helper: BaseViewHolder, item: MyClass.DataBean) {
        helper.setText(R.id.tv_my_class_name, item.title)
        helper.setText(
            R.id.tv_join_time,
            String.format(
                context.getString(R.string.join_time),
                DateUtils.formatDate(DateUtils.parseDate(item.create_time, "yyyy-MM-dd HH:mm:ss"))
            )
        )
        // The exam and practice counts come straight from the item and are placed into their
        // templates with String.format.
        helper.setText(
            R.id.tv_exam_number,
            String.format(context.getString(R.string.class_exam), item.exams)
        )
        helper.setText(
            R.id.tv_practice_number,
            String.format(context.getString(R.string.class_practices), item.practices)
        )
    }
}
