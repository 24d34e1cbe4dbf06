// Stand-in for the Facebook SDK's Sharer, for its Result: what a successful share returns.
package com.facebook.share;

public interface Sharer {

	final class Result {
	}
}
