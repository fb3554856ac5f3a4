/*
 * Binds article entries to rows showing the title, the description and the publish time.
 */
package com.belvetix.exampass.ui.adaper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvetix.base.utils.DateUtils
import com.belvetix.exampass.R
import com.belvetix.repository.data.bean.notify.Article

class MessageAdapter(
    layoutResId: Int,
    data: MutableList<Article.DataBean>? = null
) : BaseQuickAdapter<Article.DataBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: Article.DataBean) {
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_content, item.description)
        // push_time must match "yyyy-MM-dd HH:mm:ss". It is parsed and then reformatted with
        // DateUtils.formatDate's single-argument form, so the text shown follows that method's own
        // pattern.
        helper.setText(
            R.id.tv_publish_time,
            DateUtils.formatDate(
                DateUtils.parseDate(
                    item.push_time, "yyyy-MM-dd HH:mm:ss"
                )
            )
        )
    }
}
