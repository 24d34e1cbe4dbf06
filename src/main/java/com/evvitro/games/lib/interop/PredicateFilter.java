/*
 * Test behind NSPredicate: check receives the candidate and the predicate's stored parameter and
 * returns true to keep it.
 */
package com.evvitro.games.lib.interop;

public interface PredicateFilter {
    boolean check(Object object, Object param);    
}
