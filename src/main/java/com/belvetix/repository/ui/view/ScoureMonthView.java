/*
 * Month cell renderer for the CalendarView library. The selected day is drawn as a solid circle
 * with a blurred edge, and days with a scheme show the scheme text under the day number.
 * onDrawScheme draws nothing, so every scheme mark comes from onDrawText, and onDrawSelected only
 * paints the plain selection circle.
 */
package com.belvetix.repository.ui.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class ScoureMonthView extends MonthView {

    private int mRadius;

    public ScoureMonthView(Context context) {
        super(context);

        //兼容硬件加速无效的代码
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID));
        mSchemePaint.setTextSize(mSelectedLunarTextPaint.getTextSize());
        mSchemePaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    protected void onPreviewHook() {
        // The library runs this before drawing cells; the radius is two fifths of the smaller cell
        // side, with integer division first, so a 100 by 80 cell gives 80 / 5 * 2 = 32.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        if (hasScheme) {//如果有事件标记就不画今天的背景圆形图
            // Returning true lets the library go on to onDrawScheme, which draws nothing here, so
            // the circle for a selected scheme day is drawn in onDrawText instead.
            return true;
        }
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The day number sits one eighth of a cell above the baseline, and scheme text sits one
        // tenth below it; with a cell height of 80 that is 10 px up and 8 px down.
        int top = y - mItemHeight / 8;
        int py = y + mItemHeight / 2;
        if (isSelected) {
            if (hasScheme) {
                canvas.drawCircle(cx, py, mRadius, mSchemePaint);//绘制事件色块
                canvas.drawText(calendar.getScheme(), cx, y + mItemHeight / 10 + mTextBaseLine, mSelectedLunarTextPaint);//绘制事件文字
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mSelectTextPaint);//绘制数字
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

            // Size and alignment are set again before each scheme label, matching the values set
            // in the constructor.
            mSchemePaint.setTextSize(mSelectedLunarTextPaint.getTextSize());
            mSchemePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(calendar.getScheme(), cx, y + mItemHeight / 10 + mTextBaseLine, mSchemePaint);//绘制事件文字
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);//绘制数字

        }
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }
}
