/*
 * Loads one pack file (GameResources/<name>.slp): a colour count, the colours, then the level
 * groups. It also decides which groups and levels are unlocked and stores progress: the full
 * format under "LevelPack-<name>" in user defaults, and when asked the compact format under the
 * same key in the ubiquitous key-value store. Loading always resets first, so fields missing from
 * stored data read as zero.
 */
package com.elranor.games.starcle.core;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.lib.interop.ExtendedRunnable;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSMutableArray;
import com.evvitro.games.lib.interop.NSMutableData;
import com.evvitro.games.lib.interop.NSUbiquitousKeyValueStore;
import com.evvitro.games.lib.interop.NSUserDefaults;
import com.evvitro.games.lib.util.FloatColor;
import com.evvitro.games.lib.util.Util;

public class LevelPack
{
    public String name;
    NSMutableArray<LevelGroup> levelGroups;
    FloatColor[] colors;

    public LevelPack(String name, IntRef levelGroupIndex)
    {
        this.name = name;

        String fileName = String.format("%s/%s.slp", new Object[] { "GameResources",  this.name });

        NSData data = new NSData(fileName);
        IntRef dataRef = new IntRef();

        int numberOfColors = data.getInt(dataRef);
        this.colors = new FloatColor[numberOfColors];

        for (int j = 0; j < this.colors.length; j++)
        {
            this.colors[j] = FloatColor.fromData(data, dataRef);
        }

        for (int i = 0; i < numberOfColors; i++)
        {
            // After all colours are read, each one is brightened by the same 1.75 factor with
            // cmKeep.
            this.colors[i] = Util.FloatColorMulScalarNew(this.colors[i], 1.75f, Util.ColorMixType.cmKeep);
        }

        final LevelPack parent = this;

        this.levelGroups = new NSMutableArray<LevelGroup>(data, dataRef, new ExtendedRunnable<LevelGroup>()
        {
            @Override
            public LevelGroup callback(IntRef dataRef)
            {
                return new LevelGroup(data, dataRef, parent, levelGroupIndex);
            }
        });


    }

    public void recalculateUnlockedLevels()
    {
        int incompleteCount = 0;
        int openCount = 3;

        for (LevelGroup levelGroup: this.levelGroups)
        {
            // A group is unlocked only if every level of the group before it has been played; the
            // first group always is.
            levelGroup.unlocked = (incompleteCount == 0);

            if (incompleteCount == 0)
            {
                // Counts down as played levels are found, so what remains is the number of
                // unplayed levels.
                incompleteCount = levelGroup.levels.count();

                for (Level level: levelGroup.levels)
                {
                    if (level.timesPlayed != 0)
                    {
                        level.unlocked = true;
                        incompleteCount--;
                    }
                    else
                    {
                        // Unplayed levels are unlocked too, but only three in the whole pack,
                        // since openCount is never reset between groups.
                        level.unlocked = true;
                        openCount--;
                        if (openCount == 0)
                        {
                            // Returns at once, so this group's completed flag and every later
                            // group keep their earlier values. Example: all ten levels of group
                            // one played (completed, openCount still 3); group two then unlocks
                            // its first three unplayed levels and stops.
                            return;
                        }
                    }
                }


            }
            // A group passed over because an earlier group had unplayed levels still has a nonzero
            // incompleteCount, so it is marked not completed.
            levelGroup.completed = (incompleteCount == 0);
        }
    }

    public void reset()
    {
        for (LevelGroup levelGroup: this.levelGroups)
        {
            levelGroup.reset();
        }
        recalculateUnlockedLevels();
    }

    public void loadFromData(NSData data, boolean saveProgress)
    {
        // Zeroes every field first, so compact data that leaves out first-play fields leaves them
        // at 0.
        this.reset();

        // One cursor, starting at 0, runs through all groups in order.
        IntRef dataRef = new IntRef();
        for (LevelGroup levelGroup: this.levelGroups)
        {
            levelGroup.loadFromData(data, dataRef, saveProgress);
        }
        recalculateUnlockedLevels();
    }

    public void saveToData(NSMutableData data, boolean saveProgress)
    {
        for (LevelGroup levelGroup: this.levelGroups)
        {
            levelGroup.saveToData(data, saveProgress);
        }
    }

    public void loadFromDefaults()
    {
        NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
        // The key is the prefix plus the pack name, e.g. "LevelPack-Pack01".
        NSData data = defaults.dataForKey(String.format("%s%s", Core.levelPackKeyPrefix, this.name));
        if ((data != null))
        {
            this.loadFromData(data, false);
        }
        else
        {
            // With no saved data the pack starts from zero, and reset also recalculates unlocks.
            this.reset();
        }
    }

    public void loadFromKVStore(NSUbiquitousKeyValueStore defaults)
    {
    }

    public void saveToKVStoreAsWell(boolean useKVStore)
    {
        NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
        NSMutableData data = new NSMutableData();
        // User defaults always get the full format (saveProgress false) and are synchronised
        // straight away.
        this.saveToData(data, false);
        defaults.setObject(data, String.format("%s%s", Core.levelPackKeyPrefix, this.name));
        defaults.synchronize();

        if (useKVStore)
        {
            NSMutableData data2 = new NSMutableData();
            // The key-value store copy uses the compact format under the same key.
            this.saveToData(data2, true);
            NSUbiquitousKeyValueStore defaults2 = NSUbiquitousKeyValueStore.defaultStore();
            defaults2.setObject(data2, String.format("%s%s", Core.levelPackKeyPrefix, this.name));
        }
    }

    public void dealloc()
    {
    }
}
