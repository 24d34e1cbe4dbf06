package com.evvitro.games.engine.interval;

/**
 * Interval for recuring some action with predefined timing
 */
public class STInterval {
    /**
     *
     * Interval time
     */
    public float schedule = 0;

    /**
     *
     * Current lifetime
     */
    public float currentTime = 0;

    /**
     *
     * Curent loops
     */
    public int currentLoop = 0;

    /**
     *
     * Maximum loops
     */
    public int maxLoop = 0;

    /**
     *
     * One time or circle
     */
    public boolean oneTime = true;

    /**
     *
     * Is interval paused
     */
    public boolean paused = true;

    /**
     *
     * Action interval will performed at
     */
    ISTIntervalAction action;

    /**
     * The interval stays paused until autoStart is true or start() is called. A maxLoop of -1
     * repeats forever.
     */
    public STInterval(float schedule, int maxLoop, boolean oneTime, boolean autoStart, ISTIntervalAction action) {
        this.schedule = schedule;
        this.maxLoop = maxLoop;
        this.oneTime = oneTime;
        this.action = action;
        if (autoStart) {
            paused = false;
        }
    }

    /**
     * Updating interval
     *
     * @param deltaTime Time passed since last frame
     */
    public void update(float deltaTime) {
        if (paused) {
            return;
        }
        // With maxLoop 2 the action fires on loops 0, 1 and 2, so it runs three times. A maxLoop
        // of -1 never stops.
        if (maxLoop == -1 || currentLoop <= maxLoop) {
            currentTime += deltaTime;
            // The action fires at most once per update, even when deltaTime spans several
            // schedules.
            if (currentTime >= schedule) {
                action.doAction();
                // Overshoot is dropped, not carried. With schedule 1 and currentTime reaching 1.2,
                // the extra 0.2 is lost.
                currentTime = 0;
                currentLoop++;
            }
        }
    }

    /**
     * Reset Interval to initial state
     */
    public void reset() {
        // The paused state is left as it is. Use start(true) to reset and run.
        currentTime = 0;
        currentLoop = 0;
    }

    /**
     * Start Interval / Resume
     *
     * @param resetFirst If true  interval will be reset
     */
    public void start(boolean resetFirst) {
        if (resetFirst) {
            reset();
        }
        paused = false;
    }

}
