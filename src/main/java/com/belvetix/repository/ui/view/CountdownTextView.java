/*
 * Text view that counts down once per second from 60 and then shows the get_code string.
 * startCountDown arms the count and forces a redraw, and onDraw posts one delayed message per
 * step. The handler then lowers the count and sets the new text. That text change causes the next
 * draw, which posts the next step, so the view's fields are the state all three share.
 */
package com.belvetix.repository.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.belvetix.repository.R;

public class CountdownTextView extends androidx.appcompat.widget.AppCompatTextView {

    private static final int DEFAULT_START_COUNT = 60;

    /**
     * Message code for one countdown step; messages with any other code pass through with no
     * effect.
     */
    private static final int COUNT_DOWM = 1001;

    private int current_count = 0;

    private ProxyHandle handler = new ProxyHandle();

    private boolean isCountdown = false;

    /**
     * True while a step message is pending, so several draws within one second still post only one
     * message.
     */
    private boolean isSendMessage = false;

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isCountdown && !isSendMessage) {
            isSendMessage = true;
            handler.sendEmptyMessageDelayed(COUNT_DOWM, 1000);
        }
    }


    public void startCountDown() {
        // A second call during a countdown is ignored and does not restart it.
        if (isCountdown)
            return;
        isCountdown = true;
        this.current_count = DEFAULT_START_COUNT;
        invalidate();
    }

    public boolean isCountdown(){
        return isCountdown;
    }

    public class ProxyHandle extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);

            if (msg.what == COUNT_DOWM) {
                // Starting from 60, the text reads 59 after about one second and 0 after 60
                // seconds; the following step, at about 61 seconds, ends the countdown.
                if (current_count > 0) {
                    current_count--;
                    setText(String.format(getContext().getString(R.string.countdown), current_count));
                } else {
                    isCountdown = false;
                    setText(R.string.get_code);
                }
                isSendMessage = false;
            }

        }
    }


}
