/*
 * Produces a 2D shaking offset. Each iterateByDelta call advances a phase by delta times
 * quakeSpeed. When the phase passes 1.0, a new random target is chosen at a distance near
 * maxRadius and roughly opposite the previous direction. Between targets the offset blends from
 * the old target to the new one using STUtil.halfSineInterval of the phase. maxRadius and
 * quakeSpeed can be changed at once or blended toward targets over a given time.
 */
package com.evvitro.games.lib.util;

import com.evvitro.games.engine.core.M;
import com.evvitro.games.lib.interop.CGPoint;

//// STQUAKEMOVEMENT2D
///////////////////////////

public class STQuakeMovement2D {
    float maxRadius;
    float quakeSpeed;
    float radius;
    /**
     * Direction as a fraction of a turn; it is scaled by STUtil.M_PI_M_2 before being passed to
     * M.cosf and M.sinf.
     */
    float angle;
    /**
     * Phase between the previous target and the next one, wrapped in iterateByDelta whenever it
     * reaches 1.0f.
     */
    float iteration;

    CGPoint oldOffset;
    CGPoint newOffset;
    /**
     * Current output of the shake, written by iterateByDelta.
     */
    CGPoint offset;

    float maxRadiusTarget;
    float maxRadiusTimeLeft;

    float quakeSpeedTarget;
    float quakeSpeedTimeLeft;

    public STQuakeMovement2D(float _maxRadius, float _quakeSpeed) {
        maxRadius = _maxRadius;
        quakeSpeed = _quakeSpeed;

        iteration = 0.0f;
        radius = 0.0f;
        angle = (float)(STUtil.randomFloat()*STUtil.M_PI_M_2);

        offset = CGPoint.CGPointZero().copy();
        oldOffset = CGPoint.CGPointZero().copy();
        newOffset = CGPoint.CGPointZero().copy();
    }

    /**
     * Applies the value immediately and cancels any pending radius blend by clearing its remaining
     * time.
     */
    public void setMaxRadius(float _maxRadius) {
        maxRadius = _maxRadius;
        maxRadiusTimeLeft = 0.0f;
    }

    public void setQuakeSpeed(float _quakeSpeed) {
        quakeSpeed = _quakeSpeed;
        quakeSpeedTimeLeft = 0.0f;
    }

    /**
     * Sets both maxRadius and quakeSpeed immediately and cancels both blends.
     */
    public void setMaxRadius(float _maxRadius, float _quakeSpeed) {
        maxRadius = _maxRadius;
        maxRadiusTimeLeft = 0.0f;

        quakeSpeed = _quakeSpeed;
        quakeSpeedTimeLeft = 0.0f;
    }

    /**
     * A positive time starts a blend toward the target, and zero or negative time applies the
     * value at once.
     */
    public void setTargetMaxRadius(float _maxRadius, float _timeLeft) {
        if (_timeLeft > 0.0f) {
            maxRadiusTarget = _maxRadius;
            maxRadiusTimeLeft = _timeLeft;
        } else {
            setMaxRadius(_maxRadius);
        }
    }

    public void setTargetQuakeSpeed(float _quakeSpeed, float _timeLeft) {
        if (_timeLeft > 0.0f) {
            quakeSpeedTarget = _quakeSpeed;
            quakeSpeedTimeLeft = _timeLeft;
        } else {
            setQuakeSpeed(_quakeSpeed);
        }
    }

    public void setTargetMaxRadius(float _maxRadius, float _quakeSpeed, float _timeLeft) {
        if (_timeLeft > 0.0f) {
            maxRadiusTarget = _maxRadius;
            maxRadiusTimeLeft = _timeLeft;

            quakeSpeedTarget = _quakeSpeed;
            quakeSpeedTimeLeft = _timeLeft;
        } else {
            setMaxRadius(_maxRadius,_quakeSpeed);
        }
    }



    public boolean iterateByDelta(float delta) {
        // When the radius is zero and no blend is pending, the shake is at rest: the call returns
        // true and leaves offset as it was.
        if ((maxRadius == 0.0f) && (maxRadiusTimeLeft == 0.0f) && (quakeSpeedTimeLeft == 0.0f)) {
            return true;
        }

        // Each step blends by the share of the remaining time that delta covers, so delta 0.1 with
        // 0.4 left passes 0.25, and then the time left shrinks by delta. The blend continues only
        // while the remaining time is nonzero.
        if (maxRadiusTimeLeft != 0.0f) {
            maxRadius = M.lerp(maxRadius, maxRadiusTarget, M.MIN(delta,maxRadiusTimeLeft)/maxRadiusTimeLeft);
            maxRadiusTimeLeft = M.MAX( maxRadiusTimeLeft-delta, 0.0f );
        }

        if (quakeSpeedTimeLeft != 0.0f) {
            quakeSpeed = M.lerp(quakeSpeed, quakeSpeedTarget, M.MIN(delta,quakeSpeedTimeLeft)/quakeSpeedTimeLeft);
            quakeSpeedTimeLeft = M.MAX( quakeSpeedTimeLeft-delta, 0.0f );
        }

        // For example, quakeSpeed 4 and delta 0.3 add 1.2, which triggers a new target and keeps
        // the remainder as the phase.
        iteration += delta*quakeSpeed;

        if (iteration >= 1.0f) {
            iteration = M.fmodf( iteration, 1.0f );
            // The copy keeps oldOffset separate from newOffset, whose fields are overwritten just
            // below.
            oldOffset = newOffset.copy();

            // A random value of 0.5 gives 0.875 of maxRadius.
            radius = (0.25f*STUtil.randomFloat()+0.75f)*maxRadius;
            // Adds about half a turn plus a random spread scaled by 0.5f; for example, angle 0.1
            // with a random value of 0.5 gives 1.6 before M.fmodf.
            angle = M.fmodf(angle + 0.5f + (STUtil.randomFloat()-0.5f)*0.5f + 1.0f, 1.0f);

            newOffset.x = radius*M.cosf(STUtil.M_PI_M_2*angle);
            newOffset.y = radius*M.sinf(STUtil.M_PI_M_2*angle);
        }

        float lerp = STUtil.halfSineInterval(iteration);

        offset.x = M.lerp( oldOffset.x, newOffset.x, lerp );
        offset.y = M.lerp( oldOffset.y, newOffset.y, lerp );

        // false means the shake is still active.
        return false;
    }
}
