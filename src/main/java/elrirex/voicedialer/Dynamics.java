package elrirex.voicedialer;

/**
 * Scroll dynamics for ContactsListView: a position and a velocity in pixels (per second), kept
 * between a min and a max position. A subclass says how one update of dt milliseconds moves them.
 */
public abstract class Dynamics {

    protected float mPosition;

    protected float mVelocity;

    protected float mMaxPosition = Float.MAX_VALUE;

    protected float mMinPosition = -Float.MAX_VALUE;

    protected long mLastTime = 0;

    public void setState(float position, float velocity, long now) {
        mPosition = position;
        mVelocity = velocity;
        mLastTime = now;
    }

    public float getPosition() {
        return mPosition;
    }

    public void setMinPosition(float minPosition) {
        mMinPosition = minPosition;
    }

    public void setMaxPosition(float maxPosition) {
        mMaxPosition = maxPosition;
    }

    /**
     * At rest when slower than velocityTolerance and nearer than positionTolerance to the range.
     */
    public boolean isAtRest(float velocityTolerance, float positionTolerance) {
        return Math.abs(mVelocity) < velocityTolerance
                && Math.abs(getDistanceToLimit()) < positionTolerance;
    }

    /**
     * Advances the state to the time now, in milliseconds.
     */
    public void update(long now) {
        onUpdate((int) (now - mLastTime));
        mLastTime = now;
    }

    /**
     * Signed distance from the position back into the range: positive below the min, negative
     * above the max, 0 inside it.
     */
    protected float getDistanceToLimit() {
        if (mPosition > mMaxPosition) {
            return mMaxPosition - mPosition;
        } else if (mPosition < mMinPosition) {
            return mMinPosition - mPosition;
        }
        return 0;
    }

    protected abstract void onUpdate(int dt);
}
