/*
 * Recognises a rotation gesture for one touch around a fixed center. reset records the start
 * position, radius and angle. touchMoved runs on each movement in two phases: first it waits until
 * the touch is 5 or more units from the start, then it measures the angle turned and reports a
 * step once that angle is large enough or quick enough. The static touch scale is shared by all
 * instances and must be set before the second phase runs.
 */
package com.elranor.games.starcle.core;

import com.evvitro.games.engine.core.FloatRef;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.FixedPoint;
import com.evvitro.games.lib.interop.NSDate;
import com.evvitro.games.lib.interop.UITouch;
import com.evvitro.games.lib.util.STUtil;

public class LevelTouch
{
    /**
     * Created lazily by touchScaleRef() or setTouchScale; touchScale() reads it directly and
     * assumes one of those has run.
     */
    public static FloatRef touchScaleRef;

    public static FloatRef touchScaleRef() {
        if(touchScaleRef == null) {
            touchScaleRef = new FloatRef(0f);
        }
        return touchScaleRef;
    }

    public static float touchScale() {
        return touchScaleRef.value;
    }

    public static void setTouchScale(float value) {
        touchScaleRef().value = value;
    }

    UITouch touch;

    FixedPoint center;
    CGPoint centerPosition;
    boolean rotating;
    float startAngle;
    CGPoint startPosition;
    float startRadius;
    double startTime;
    float deltaAngle;
    float angularVelocity;

    public LevelTouch(UITouch touch, FixedPoint center, CGPoint centerPosition)
    {
        this.touch = touch;
        this.center = center.copy();
        this.centerPosition = centerPosition.copy();

        this.reset();
    }

    public void reset()
    {
        this.rotating = false;

        this.startPosition = this.touch.locationInView(null);

        this.startRadius = M.hypotf(this.startPosition.x - this.centerPosition.x, this.startPosition.y - this.centerPosition.y);

        // With the touch exactly on the center the angle is undefined, so NaN is stored until
        // touchMoved sets one.
        this.startAngle = (this.startRadius != 0.0f) ?
                M.atan2f(this.startPosition.x - this.centerPosition.x,  this.startPosition.y - this.centerPosition.y) : Float.NaN;
    }

    public boolean touchMoved()
    {
        CGPoint currentPosition = this.touch.locationInView(null);

        if (!this.rotating)
        {
            if ((currentPosition.x != this.centerPosition.x) || (currentPosition.y != this.centerPosition.y))
            {
                // Until rotation starts, startAngle follows the latest position, so the angle at
                // the moment the 5-unit threshold is crossed becomes the reference.
                this.startAngle = M.atan2f(currentPosition.x - this.centerPosition.x, currentPosition.y - this.centerPosition.y);
            }

            float startDistance = M.hypotf(currentPosition.x - this.startPosition.x, currentPosition.y - this.startPosition.y);
            // Entering the rotating phase also returns true, before any angle is measured.
            if (startDistance >= 5)
            {
                this.rotating = true;
                this.startTime = NSDate.timeIntervalSinceReferenceDate();
                this.deltaAngle = 0;
                return true;
            }
        }
        else if ((currentPosition.x != this.centerPosition.x) || (currentPosition.y != this.centerPosition.y))
        {
            double currentTime = NSDate.timeIntervalSinceReferenceDate();
            double elapsedTime = currentTime - this.startTime;

            float touchScale = touchScale();

            // The radius never drops below the touch scale, so for a positive scale the factor
            // currentRadius / touchScale used below is at least 1.
            float currentRadius = M.MAX(M.hypotf(currentPosition.x - this.centerPosition.x, currentPosition.y - this.centerPosition.y), touchScale);

            float currentAngle = M.atan2f(currentPosition.x - this.centerPosition.x, currentPosition.y - this.centerPosition.y);
            float distance = M.hypotf(currentPosition.x - this.startPosition.x, currentPosition.y - this.startPosition.y);

            this.deltaAngle = STUtil.normAngleToBase(currentAngle, this.startAngle);
            this.deltaAngle -= this.startAngle;
            // Elapsed time is floored at about 0.0167 s, so a turn of 0.1 over 0.04 s gives 2.5,
            // while the same turn within 0.01 s gives about 6.
            this.angularVelocity = M.fabsf(this.deltaAngle) / (float)M.MAX(elapsedTime, 0.01666666753590107);

            // A rotation counts when the angle is large, or moderate and fast enough
            if (!((M.fabsf(this.deltaAngle) >= 0.5235988f) ||
                    ((M.fabsf(this.deltaAngle) >= 0.08726647f) && ((this.angularVelocity >= 2.0943951023931953f) || ((double)distance / elapsedTime >= 75)))))
            {
                // Not enough turn yet. Example: a delta of 0.6 passes outright, 0.1 passes only
                // with a velocity of at least 2.0943951 or a straight-line speed of at least 75
                // units per second, and anything below 0.08726647 never passes.
                return false;
            }
            else
            {
                // The reported step is clamped, so a turn of 0.9 reports 0.5235988.
                this.deltaAngle = STUtil.ensureRange(this.deltaAngle, -0.5235988f, 0.5235988f);
                // Example: a touch scale of 40 and a radius of 120 triple the velocity before it
                // is capped at M.PI2.
                this.angularVelocity *= currentRadius / touchScale;
                this.angularVelocity = M.MIN(this.angularVelocity, M.PI2);

                // startPosition is not updated here, so if the touch is still 5 or more units from
                // it, the next call re-enters rotating at once and returns true.
                this.rotating = false;
                return true;
            }
        }
        return false;
    }


}
