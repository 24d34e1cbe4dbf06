/*
 * Base for named pools that each add themselves to the static pools list when constructed, so
 * resetAllStats can zero the used counter of every registered pool in one pass.
 */
package com.evvitro.games.engine.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class STPool {

    public static List<STPool> pools = new ArrayList<STPool>();

    public static void resetAllStats() {
        for (STPool p : pools) {
          p.resetStats();
        }
    }

    public int index = 0;
    public int used = 0;
    public String name = "";
    public PoolInitiator initiator = null;
    public HashMap<String, IntRef> usedStacks = new HashMap<String, IntRef>();

    public STPool(String n) {
        name = n;
        pools.add(this);
    }

    public STPool(String n, PoolInitiator i) {
        name = n;
        initiator = i;
        pools.add(this);
    }
    
    /**
     * Clears only the used count; index and usedStacks are left as they are.
     */
    public void resetStats() {
        used = 0;
    }

    public String toString() {
        return name;
    }

}
