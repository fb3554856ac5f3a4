/*
 * LinearLayout whose measured height is animated between a collapsed height taken from XML
 * attributes and its own natural height. Two ObjectAnimators drive collapsedPercentage between 0
 * and 1 through setCollapsedPercentage. Each frame requests a layout, and onMeasure turns the
 * fraction and the current state into a height. The first nonzero measurement is recorded as the
 * natural height, and an optional Handler is told when that happens. Animator listeners move the
 * state and notify an optional listener, and the settled state survives recreation through a
 * Bundle.
 */
package com.belvetix.repository.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.belvetix.repository.R;

public class ExpandLinearLayout extends LinearLayout {


    /**
     * expand starts only from COLLAPSED and collapse only from EXPANDED; everything else moves
     * between states only inside their animator listeners.
     */
    public interface State {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    /**
     * Pixel heights: the collapsed and lost heights come from attributes and are -1 when absent.
     * mExpandedHeight is the first nonzero measured height, and mDiscrepantHeight is its distance
     * from the collapsed height, which is the span the fraction scales.
     */
    private float mCollapsedHeight = 0;
    private float mLostHeight = 0;
    private float mExpandedHeight = 0;
    private float mDiscrepantHeight = 0;

    private static final int DEFAULT_DURATION = 300;

    private int duration;

    /**
     * Kept in step with state only when saving and restoring.
     */
    private boolean isExpand = true;
    /**
     * Fraction from 0 to 1 written by the animators and read by onMeasure; it starts at 1.
     */
    private float collapsedPercentage = 1;

    public static final String KEY_SUPER_STATE = "super_state";
    public static final String KEY_EXPANSION = "expansion";

    private Handler handler;

    private Interpolator interpolator;

    private ObjectAnimator collapseAnimator;
    private ObjectAnimator expandAnimator;

    /**
     * Starts as EXPANDED, so a new view measures at the collapsed height when that attribute is
     * set.
     */
    private int state;
    private float parallax;

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(int state);
    }

    private OnExpansionUpdateListener listener;


    public ExpandLinearLayout(Context context) {
        this(context, null);

    }

    public ExpandLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ExpandLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        state = State.EXPANDED;
        interpolator = new LinearOutSlowInInterpolator();
        // Collapse runs the fraction up from 0 to 1 and expand runs it down from 1 to 0; the
        // property name must match setCollapsedPercentage, because ObjectAnimator finds the setter
        // by that name.
        collapseAnimator = ObjectAnimator.ofFloat(this, "collapsedPercentage", 0f, 1f);
        expandAnimator = ObjectAnimator.ofFloat(this, "collapsedPercentage", 1f, 0f);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandLinearLayout, defStyleAttr, defStyleRes);
        duration = typedArray.getInteger(R.styleable.ExpandLinearLayout_expand_duration, DEFAULT_DURATION);

        mCollapsedHeight = typedArray.getDimension(R.styleable.ExpandLinearLayout_expand_collapsedHeight_height, -1f);
        mLostHeight = typedArray.getDimension(R.styleable.ExpandLinearLayout_lost_height, -1f);
        parallax = typedArray.getInteger(R.styleable.ExpandLinearLayout_expand_parallax, 1);

        // Recycled once every attribute has been read; all later use relies on the copied values.
        typedArray.recycle();

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        // Refreshing isExpand here means an EXPANDING view is saved as expanded and a COLLAPSING
        // view as collapsed.
        isExpand = isExpanded();
        bundle.putBoolean(KEY_EXPANSION, isExpand);
        bundle.putParcelable(KEY_SUPER_STATE, parcelable);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Bundle built by onSaveInstanceState. Only a settled state is
        // restored, so an animation that was interrupted by saving comes back at its end state
        // without animating.
        Bundle bundle = (Bundle) state;
        isExpand = bundle.getBoolean(KEY_EXPANSION);
        this.state = isExpand ? State.EXPANDED : State.COLLAPSED;
        super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Cancelling fires the animators' cancel listeners, so state and fraction are settled
        // before the new configuration measures the view.
        if (collapseAnimator != null) {
            collapseAnimator.cancel();
        }

        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
        super.onConfigurationChanged(newConfig);
    }

    // Driven by the animators through the "collapsedPercentage" property
    @SuppressWarnings("unused")
    public void setCollapsedPercentage(float collapsedPercentage) {
        this.collapsedPercentage = collapsedPercentage;
        // Each animation frame therefore triggers a new measure pass, and that pass is where the
        // fraction takes effect.
        requestLayout();
    }

    public int getState() {
        return state;
    }

    private boolean isExpanded() {
        // Transitional states count toward the state they are heading to.
        return state == State.EXPANDING || state == State.EXPANDED;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Recorded only while still 0, so a first pass that measures 0 is retried on later passes,
        // and once set the value is not updated again.
        if (mExpandedHeight == 0) {
            mExpandedHeight = getMeasuredHeight();
            mDiscrepantHeight = mExpandedHeight - mCollapsedHeight;
            Log.d("Expand", "onMeasure mExpandedHeight : " + mExpandedHeight + ", mCollapsedHeight : " + mCollapsedHeight);
            if (mExpandedHeight != 0) {
                // The handler hears once, on the first nonzero measurement, and only if setHandler
                // was called before then.
                if (handler != null) {
                    handler.sendEmptyMessage(5373952);
                }
            }
        }

        // EXPANDED reports mCollapsedHeight, and COLLAPSED keeps the full measured height, so the
        // state names run opposite to the heights they produce.
        // Without a collapsed height (-1) the full measured height is kept.
        if (state == State.EXPANDED && mCollapsedHeight >= 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) mCollapsedHeight);
        } else if (state == State.EXPANDING || state == State.COLLAPSING) {
            // With collapsed 100, lost 20 and natural 400 px, the span is 300, so a fraction of
            // 0.5 gives 100 + 20 + 150 = 270. A fraction of 1 gives 420, which is capped at 400
            // below.
            int measureHeight = (int) (mCollapsedHeight + mLostHeight + mDiscrepantHeight * collapsedPercentage);
            if (measureHeight <= mExpandedHeight) {
                setMeasuredDimension(getMeasuredWidth(), measureHeight);
            } else {
                setMeasuredDimension(getMeasuredWidth(), (int) mExpandedHeight);
            }
        } else if (state == State.COLLAPSED) {
            // Keeps whatever height the superclass measured, so later content changes show in this
            // state.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }


    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Boolean isOverCollaspseHeight() {
        Log.d("Expand", "mExpandedHeight : " + mExpandedHeight + ", mCollapsedHeight : " + mCollapsedHeight);
        // With natural 400, lost 20 and collapsed 100 px, 380 > 100 gives true; before the first
        // measurement the natural height is still 0.
        return (mExpandedHeight - mLostHeight) > mCollapsedHeight;
    }

    public void expand() {
        if (!(state == State.EXPANDING || state == State.COLLAPSING || state == State.EXPANDED)) {

            // Cancelling a running collapse first fires that animator's own cancel listener.
            if (collapseAnimator != null) {
                collapseAnimator.cancel();
            }

            if (expandAnimator != null) {
                expandAnimator.cancel();
            } else {
                expandAnimator = ObjectAnimator.ofFloat(this, "collapsedPercentage", 1f, 0f);
            }
            expandAnimator.setInterpolator(interpolator);
            expandAnimator.setDuration(duration);
            // The listener of an earlier run is removed first, so each run notifies once.
            expandAnimator.removeAllListeners();
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // On cancel the state jumps to EXPANDED and the fraction is forced to 1, and
                    // the listener hears only if that changed the fraction; Android then also
                    // calls onAnimationEnd for the cancelled run.
                    state = State.EXPANDED;
                    if (collapsedPercentage < 1) {
                        setCollapsedPercentage(1);
                        if (listener != null) {
                            listener.onExpansionUpdate(state);
                        }
                    }
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = State.EXPANDED;
                    if (listener != null) {
                        listener.onExpansionUpdate(state);
                    }
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // The state becomes EXPANDING only when the animator actually starts, not when
                    // expand is called.
                    state = State.EXPANDING;
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationResume(Animator animator) {
                    state = State.EXPANDING;
                    super.onAnimationResume(animator);
                }
            });
            expandAnimator.start();
        }
    }

    public void collapse() {
        // Only an EXPANDED view begins to collapse; any other state makes this call do nothing.
        if (!(state == State.COLLAPSING || state == State.EXPANDING || state == State.COLLAPSED)) {

            if (collapseAnimator != null) {
                collapseAnimator.cancel();
            } else {
                collapseAnimator = ObjectAnimator.ofFloat(this, "collapsedPercentage", 0f, 1f);
            }
            if (expandAnimator != null) {
                expandAnimator.cancel();
            }

            collapseAnimator.setInterpolator(interpolator);
            collapseAnimator.setDuration(duration);
            collapseAnimator.removeAllListeners();
            collapseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    state = State.COLLAPSED;
                    // Mirror of the expand cancel: the state becomes COLLAPSED, the fraction is
                    // forced to 0, and the listener hears only if that changed it.
                    if (collapsedPercentage > 0) {
                        setCollapsedPercentage(0);
                        if (listener != null) {
                            listener.onExpansionUpdate(state);
                        }
                    }
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = State.COLLAPSED;
                    if (listener != null) {
                        listener.onExpansionUpdate(state);
                    }

                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    state = State.COLLAPSING;
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationResume(Animator animator) {
                    state = State.COLLAPSING;
                    super.onAnimationResume(animator);
                }
            });
            collapseAnimator.start();
        }
    }

    public void setListener(OnExpansionUpdateListener listener) {
        this.listener = listener;

    }

}
