package elrirex.voicedialer;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

/**
 * The all-contacts list. A fling is carried on by the dynamics given to setDynamics, which also
 * bring the list back inside its ends when it runs past one. Rotation turns each row about its
 * horizontal axis by its distance from the list's centre, and light shades each row by that
 * angle. Both are on at first.
 */
public class ContactsListView extends ListView {

    /** Degrees that a row at the top or bottom edge is turned. */
    private static final float MAX_ROTATION = 30;

    /** Alpha of the shade over a row turned by MAX_ROTATION. */
    private static final int MAX_SHADE = 128;

    private static final float VELOCITY_TOLERANCE = 0.5f;

    private static final float POSITION_TOLERANCE = 0.4f;

    private Dynamics mDynamics;
    private boolean mLightEnabled = true;
    private boolean mRotationEnabled = true;
    private VelocityTracker mVelocityTracker;
    /** Row height plus divider, for turning a dynamics position into a row and an offset. */
    private int mRowHeight;
    /** How far the dynamics have run past an end; all rows are drawn shifted by it. */
    private float mOverscroll;
    private final Camera mCamera = new Camera();
    private final Matrix mMatrix = new Matrix();
    private final Paint mShade = new Paint();

    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            mDynamics.update(AnimationUtils.currentAnimationTimeMillis());
            float inside = mDynamics.getPosition() + mDynamics.getDistanceToLimit();
            mOverscroll = mDynamics.getPosition() - inside;
            setSelectionFromTop((int) (inside / mRowHeight), -(int) (inside % mRowHeight));
            if (mDynamics.isAtRest(VELOCITY_TOLERANCE, POSITION_TOLERANCE)) {
                mOverscroll = 0;
            } else {
                postOnAnimation(this);
            }
            invalidate();
        }
    };

    public ContactsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDynamics(Dynamics dynamics) {
        removeCallbacks(mFlingRunnable);
        mOverscroll = 0;
        mDynamics = dynamics;
    }

    public void enableLight(boolean enabled) {
        mLightEnabled = enabled;
        invalidate();
    }

    public boolean isLightEnabled() {
        return mLightEnabled;
    }

    public void enableRotation(boolean enabled) {
        mRotationEnabled = enabled;
        invalidate();
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    /**
     * Tracks the velocity of every touch, also those that start on a row's own buttons. A new
     * touch stops a running fling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mFlingRunnable);
            mOverscroll = 0;
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.clear();
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * A lift fast enough to fling cancels the list's own fling and hands the velocity to the
     * dynamics. Taps and slow lifts go to the list as they are.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDynamics != null && mVelocityTracker != null && getChildCount() > 0
                && event.getActionMasked() == MotionEvent.ACTION_UP) {
            mVelocityTracker.computeCurrentVelocity(1000);
            float velocity = -mVelocityTracker.getYVelocity();
            if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                fling(velocity);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The dynamics run on the scroll position in pixels, from 0 at the top to the last row's
     * bottom at the list's bottom; the rows are all of one height.
     */
    private void fling(float velocity) {
        View first = getChildAt(0);
        mRowHeight = first.getHeight() + getDividerHeight();
        float position = getFirstVisiblePosition() * mRowHeight + getListPaddingTop() - first.getTop();
        int visibleHeight = getHeight() - getListPaddingTop() - getListPaddingBottom();
        mDynamics.setState(position, velocity, AnimationUtils.currentAnimationTimeMillis());
        mDynamics.setMinPosition(0);
        mDynamics.setMaxPosition(Math.max(0, getCount() * mRowHeight - getDividerHeight() - visibleHeight));
        post(mFlingRunnable);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, -mOverscroll);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float centre = getHeight() / 2f;
        float childCentre = child.getTop() + child.getHeight() / 2f;
        float offset = centre > 0 ? (childCentre - mOverscroll - centre) / centre : 0;
        float angle = MAX_ROTATION * Math.max(-1, Math.min(1, offset));

        canvas.save();
        if (mRotationEnabled) {
            mCamera.save();
            mCamera.rotateX(-angle);
            mCamera.getMatrix(mMatrix);
            mCamera.restore();
            float pivotX = child.getLeft() + child.getWidth() / 2f;
            mMatrix.preTranslate(-pivotX, -childCentre);
            mMatrix.postTranslate(pivotX, childCentre);
            canvas.concat(mMatrix);
        }
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (mLightEnabled) {
            mShade.setColor(Color.argb((int) (MAX_SHADE * Math.abs(angle) / MAX_ROTATION), 0, 0, 0));
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), mShade);
        }
        canvas.restore();
        return more;
    }
}
