package com.elranor.games.starcle.game;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UIScrollView's paging in the levels menu. */
@RunWith(RobolectricTestRunner.class)
public class ScrollPagingTest {
	@Test
	public void dragsSnapToNearestPageWithinTheEnds() {
		GameHost host = new GameHost();
		Game game = host.game();
		host.tap(Game.Control.cPlay, 0);
		float page = game.scrollView.frame.size.width;
		// Less than half a page snaps back.
		host.drag(1400, 700, 700, 700);
		host.run(1.5);
		assertEquals(0, game.scrollView.contentOffset.x, 0.5f);
		// Before the first page the drag is held within its overscroll, then snaps back.
		long down = host.down(200, 700);
		for (int x = 300; x <= 1800; x += 100) {
			SystemClock.sleep(20);
			host.touch(MotionEvent.ACTION_MOVE, down, x, 700);
		}
		assertEquals(-page * 0.15f, game.scrollView.contentOffset.x, 0.5f);
		host.up(down, 1800, 700);
		host.run(1.5);
		assertEquals(0, game.scrollView.contentOffset.x, 0.5f);
		// Past the last page it stays on the last.
		int last = game.gameData.levelGroups.count() - 1;
		for (int i = 0; i <= last; i++) {
			host.drag(1900, 700, 100, 700);
		}
		host.run(2);
		assertEquals(page * last, game.scrollView.contentOffset.x, 0.5f);
		assertEquals(last, game.menuLevelGroup);
	}
}
