/*
 * Picks an event ID at random, weighted by per-event probabilities. Any event slot can defer to a
 * nested generator keyed by its index, so choices can be made in stages. Weights can be changed
 * one at a time while a running sum is kept in step, or rescaled so they add up to 1.
 */
package com.evvitro.games.lib.util;

import com.evvitro.games.engine.core.M;
import com.evvitro.games.lib.interop.NSMutableDictionary;
import com.evvitro.games.lib.interop.NSNumber;

//// STRANDOMEVENTGENERATOR
///////////////////////////

public class STRandomEventGenerator {
    int eventCount;
    float[] probabilities;
    int[] eventIDs;
    float sumProbability;
    NSMutableDictionary<NSNumber, STRandomEventGenerator> subEvents;

    /**
     * Copies the first count IDs and weights, so both arrays need at least count entries. With
     * scale set the weights are normalised, so {2, 3, 5} becomes {0.2, 0.3, 0.5}.
     */
    public STRandomEventGenerator(int count, int[] IDs, float[] probs, boolean scale) {
        eventCount = count;
        eventIDs = new int[eventCount];
        probabilities = new float[eventCount];
        sumProbability = 0.0f;
        subEvents = new NSMutableDictionary<NSNumber, STRandomEventGenerator>(eventCount);

        for (int i=0;i<eventCount;i++) {
            eventIDs[i] = IDs[i];
            probabilities[i] = probs[i];
            sumProbability += probabilities[i];
        }

        if (scale) {
            scaleProbabilitiesToOne();
        }
    }

    /**
     * Updates sumProbability by the difference instead of summing again, and does not rescale:
     * changing 0.3 to 0.6 in weights that summed to 1.0 makes the sum 1.3.
     */
    public void setProbability( float _probability, int _index ) {
        sumProbability -= probabilities[_index];
        probabilities[_index] = _probability;
        sumProbability += probabilities[_index];
    }

    public void scaleProbabilitiesToOne( ) {
        sumProbability = 0.0f;

        for (int i=0;i<eventCount;i++) {
            sumProbability += probabilities[i];
        }

        // A sum of zero or less leaves the weights unscaled and sumProbability at that sum.
        if (sumProbability > 0.0f) {
            for (int i=0;i<eventCount;i++) {
                probabilities[i] /= sumProbability;
            }
            sumProbability = 1.0f;
        }
    }


    public STRandomEventGenerator subEventsForIndex( int _index ) {
        return subEvents.get( new NSNumber(_index) );
    }

    public void setSubEvents( STRandomEventGenerator _generator, int _index ) {
        subEvents.setObject( _generator, new NSNumber(_index) );
    }

    /**
     * Needs at least one event, because every pick ends by reading an entry at the chosen index.
     */
    public int randomEvent() {
        return randomEventWithProbabilityMultiplier(1.0f);
    }

    public int randomEventWithProbabilityMultiplier(float multiplier) {
        float randomPValue = STUtil.randomFloat()*M.MAX(sumProbability*multiplier, 1.0f);
        int idx = 0;
        // Subtracts each multiplied weight until the value falls inside one. The loop stops at the
        // last index regardless, so any leftover lands on the last event. With weights {0.2, 0.3,
        // 0.5} and value 0.6, the value goes 0.6, then 0.4, then 0.1, and the pick stops at index
        // 2.
        for (idx=0;(idx<eventCount-1) && (randomPValue>=(probabilities[idx]*multiplier));idx++) {
            randomPValue -= probabilities[idx]*multiplier;
        }
        // A nested generator at the chosen index replaces this pick with its own, using the same
        // multiplier.
        STRandomEventGenerator subGen = subEvents.get(new NSNumber(idx));
        if (subGen != null) {
            return subGen.randomEventWithProbabilityMultiplier(multiplier);
        } else {
            return eventIDs[idx];
        }
    }

    public void dealloc() {
    }
}
