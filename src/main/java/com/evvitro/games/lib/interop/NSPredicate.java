/*
 * Pairs a PredicateFilter with an optional parameter. keep hands each object and that parameter to
 * the filter and returns its verdict; the one-argument constructor leaves the parameter null.
 */
package com.evvitro.games.lib.interop;

public class NSPredicate {

    protected PredicateFilter filter;
    protected Object param;

    public NSPredicate(PredicateFilter filter) {
        this.filter = filter;
    }

    public NSPredicate(PredicateFilter filter, Object param) {
        this.filter = filter;
        this.param = param;
    }

    public boolean keep(Object object) {
        if (filter.check(object, param)) {
            return true;
        }
        return false;
    }
    
}
