/*
 * Int box built on IntRef whose equals compares held values, so two NSNumber objects with the same
 * int are equal. Any other type, plain IntRef included, is unequal.
 */
package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.core.IntRef;

public class NSNumber extends IntRef {
    public NSNumber(int n) {
        super(n);
    }

    public int intValue() {
        return value;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof NSNumber) {
            NSNumber rightSide = (NSNumber) object;
            return rightSide.value == this.value;
        }
        return false;
    }
}
