package com.belvetix.exampass.ui.adaper

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvetix.exampass.R
import com.belvetix.repository.data.bean.exam.ExamDataWithStroke

/**
 * Binds exam entries whose box, badge and title colors all come from the server. applyBoxStyle
 * tints the container's foreground with the border color. It then sets the background either from
 * a remote image loaded by Glide or from close_bg tinted with a color, tints the badge, colors the
 * title, and returns the badge text for convert to set. Two public flags, set by the caller before
 * binding, switch the status field to an error-count text or to a red progress percentage.
 */
class AllExamWithStrokeAdapter(
    layoutResId: Int,
    data: MutableList<ExamDataWithStroke.Data>? = null
) : BaseQuickAdapter<ExamDataWithStroke.Data, BaseViewHolder>(layoutResId, data), LoadMoreModule {

     /**
      * When true, this overrides whatever status text and color were set earlier, because its
      * block runs last in convert.
      */
     var isDisplayProgress = false

     /**
      * When true, the status text is passed as a plain argument to the error_count format string
      * instead of being rendered as HTML.
      */
     var isDisplayGather = false

    override fun convert(helper: BaseViewHolder, item: ExamDataWithStroke.Data) {

        helper
            .setText(R.id.tv_exam_id, applyBoxStyle(helper, item))
            .setText(R.id.tv_exam_name, item.title.text.trim())

        // A null color leaves the status text color as it already was on the view.
        if (item.status.color != null) {
            helper.setTextColor(R.id.tv_exam_status,  if (item.status.color.isEmpty() || item.status.color.length < 7)  context.getColor(
                R.color.orange_700
            ) else Color.parseColor(item.status.color))
        }

        if (isDisplayGather) {
            if (item.status.text != null) {
                helper.setText(
                    R.id.tv_exam_status, String.format(context.getString(R.string.error_count),item.status.text.trim())
                )
            }
        } else if (item.status.text != null) {
            helper.setText(R.id.tv_exam_status, Html.fromHtml(item.status.text).trim())
        }

        // Placed after both status branches, so the progress percentage wins over them.
        if ( isDisplayProgress) {
            helper.setTextColor(R.id.tv_exam_status, Color.RED)
                .setText(R.id.tv_exam_status, "${item.record.progress}%")
        }
    }


    private fun applyBoxStyle(helper: BaseViewHolder, item: ExamDataWithStroke.Data): String {

        val container = helper.getView<ConstraintLayout>(R.id.cl_container)
        val examIdTv = helper.getView<TextView>(R.id.tv_exam_id)
        val examNameTv = helper.getView<TextView>(R.id.tv_exam_name)

        // Assumes the row layout gives cl_container a foreground drawable. mutate gives this view
        // its own copy, so tinting it does not change other rows that share the drawable.
        container.foreground.mutate().setTint(Color.parseColor(item.box.border.color))
        val bg = item.box.bg

        // The image is used only when the type is "image" and the path is non-empty; the path is
        // appended to a fixed host prefix. Any other type takes the color branch instead.
        if (bg.type == "image" && bg.image.isNotEmpty()) {
            Glide.with(container).asDrawable().load("https://www.exam-service.example" + bg.image)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // If the image fails to load, the plain white background is used instead.
                        container.setBackgroundResource(R.mipmap.shape_while_bg)
                        // Returning false lets Glide go on to notify the target as well, rather
                        // than treating the event as fully handled.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The loaded drawable is set here, inside the listener, rather than in the
                        // target.
                        container.background = resource
                        return false
                    }
                })
                // The listener above sets the background; the target starts the load and ties it to
                // the row's view.
                .into(object : CustomViewTarget<ConstraintLayout, Drawable>(container) {
                    // The target's callbacks are deliberately empty, because the listener already
                    // handles both success and failure.
                    override fun onLoadFailed(errorDrawable: Drawable?) {}
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {}
                    override fun onResourceCleared(placeholder: Drawable?) {}
                })
        } else {
            // A fresh drawable is set and mutated before tinting, so the tint is not applied to a
            // shared or recycled background.
            container.setBackgroundResource(R.drawable.close_bg)
            container.background.mutate().setTint(Color.parseColor(bg.color))
        }

        // The close-status shape is reused as a base, mutated and then tinted to the badge color.
        examIdTv.setBackgroundResource(R.drawable.shape_exam_close_status)
        examIdTv.background.mutate().setTint(Color.parseColor(item.box.top.bgColor))

        examNameTv.setTextColor(Color.parseColor(item.title.color))

        // This badge text becomes tv_exam_id's text through the setText call in convert.
        return item.box.top.text
    }
}
