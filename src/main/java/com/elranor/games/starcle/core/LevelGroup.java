/*
 * Holds the levels of one section of a pack, reading them from the pack data through an array that
 * calls back once per element, and sums their first-play statistics. Loading, saving and reset
 * walk the levels in order and pass the shared cursor along, so level order must stay the same
 * between a save and its load.
 */
package com.elranor.games.starcle.core;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.ExtendedRunnable;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSMutableArray;
import com.evvitro.games.lib.interop.NSMutableData;
import com.evvitro.games.lib.util.STUtil;

public class LevelGroup
{
    public LevelPack pack;
    public int number;
    public String title;

    public boolean completed;
    public boolean unlocked;

    public NSMutableArray<Level> levels;

    public LevelGroup(NSData data, IntRef dataRef, LevelPack pack, IntRef levelGroupIndex)
    {
        this.pack = pack;

        // Number and title both take the current counter, and the title line then advances it:
        // counter 3 gives number 3, a title from intToRomanNumeral(3), and leaves 4 for the next
        // group.
        this.number = levelGroupIndex.value;
        this.title = STUtil.intToRomanNumeral(levelGroupIndex.value++);

        final LevelGroup parent = this;
        // Restarts at 1 for each group, so level numbers count within the group, not across the
        // pack.
        final IntRef levelNumber = new IntRef(1); // 1-based index

        this.levels = new NSMutableArray<Level>(data, dataRef, new ExtendedRunnable<Level>()
        {
            @Override
            public Level callback(IntRef dataRef)
            {
                // Each callback consumes one level's layout from the shared cursor and advances
                // levelNumber.
                return new Level(data, dataRef, parent, levelNumber);
            }
        });
    }

    /**
     * Returns the index of the first level never played, or 0 when all have been played or the
     * group is empty.
     */
    public int firstIncompleteLevel()
    {
        for (int i = 0; i < this.levels.count(); i++)
        {
            if (this.levels.get(i).timesPlayed == 0)
            {
                return i;
            }
        }
        return 0;
    }

    public int totalFirstMoves()
    {
        int result = 0;

        for (Level level: this.levels)
        {
            result += level.firstMoves;
        }
        return result;
    }

    public int totalFirstTime()
    {
        int result = 0;

        for (Level level: this.levels)
        {
            result += level.firstTime;
        }
        return result;
    }

    public int totalFirstRestartCount()
    {
        int result = 0;

        for (Level level: this.levels)
        {
            result += level.firstRestartCount;
        }
        return result;
    }

    public void reset()
    {
        for (Level level: this.levels)
        {
            level.reset();
        }
    }

    public void loadFromData(NSData data, IntRef dataRef, boolean saveProgress)
    {
        for (Level level: this.levels)
        {
            level.loadFromData(data, dataRef, saveProgress);
        }
    }

    public void saveToData(NSMutableData data, boolean saveProgress)
    {
        for (Level level: this.levels)
        {
            level.saveToData(data, saveProgress);
        }
    }
}
