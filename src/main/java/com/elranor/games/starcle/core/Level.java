/*
 * Holds one level: its layout, parsed once from the pack file, and the player's statistics, which
 * are reset, loaded and saved on their own. The constructor reads layout fields from a shared
 * cursor and takes its number from a counter shared by the group. loadFromData and saveToData use
 * the same field order, with a compact mode (saveProgress) that stores timesPlayed as 0 or 1 and
 * leaves out the three first-play fields for levels never played.
 */
package com.elranor.games.starcle.core;

import com.evvitro.games.engine.core.IntRef;
import com.evvitro.games.engine.core.M;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.CGSize;
import com.evvitro.games.lib.interop.FixedPoint;
import com.evvitro.games.lib.interop.GLKView;
import com.evvitro.games.lib.interop.NSData;
import com.evvitro.games.lib.interop.NSMutableData;

public class Level
{
    public LevelPack pack;
    public LevelGroup levelGroup;
    public int number;

    public boolean unlocked;

    public int timesPlayed;

    public int firstTime;
    public int firstMoves;
    public int firstRestartCount;

    public int bestTime;
    public int bestMoves;

    public int totalTime;

    public int width, height;
    public CGPoint offset;
    public CGPoint weightOffset;
    public int centerCount;
    public FixedPoint[] centers;

    /**
     * Indexed [configuration][x][y][k]: two configurations, each a (width + 2) by (height + 2)
     * grid of five-value cells.
     */
    public int[][][][] tiles;

    /**
     * Fields are read in file order: width, height, offset, weightOffset, centerCount, centers,
     * then the two tile grids. levelNumber supplies this level's number and is advanced for the next
     * level.
     */
    public Level(NSData data, IntRef i, LevelGroup levelGroup, IntRef levelNumber)
    {
        this.levelGroup = levelGroup;
        this.pack = this.levelGroup.pack;
        // Post-increment: with the counter at 4 this level is number 4 and the next level read
        // gets 5.
        this.number = levelNumber.value++;

        this.width = data.getInt(i);
        this.height = data.getInt(i);
        this.offset = CGPoint.fromData(data, i);
        this.weightOffset = CGPoint.fromData(data, i);
        this.centerCount = data.getInt(i);

        this.centers = new FixedPoint[this.centerCount];
        for (int l = 0; l < this.centers.length; l++)
        {
            this.centers[l] = FixedPoint.fromData(data, i);
        }

        this.tiles = new int[2][][][];

        // Both initial and result level configuration
        for (int q = 0; q < 2; q++)
        {
            // Two cells wider and taller than width and height; for width 4 and height 3 each
            // configuration holds 6 × 5 cells.
            this.tiles[q] = new int[width + 2][][];

            for (int x = 0; x < this.width + 2; x++)
            {
                this.tiles[q][x] = new int[height + 2][];

                for (int y = 0; y < this.height + 2; y++)
                {
                    this.tiles[q][x][y] = new int[5];
                    // Fills all five entries of the cell from the data at the cursor.
                    data.getBytes(this.tiles[q][x][y], i);
                }
            }
        }
    }

    public LevelInst createInstanceWithView(GLKView view, CGSize viewSize, float masterAlpha)
    {
        return new LevelInst(this, view, viewSize, masterAlpha);
    }



    public void reset()
    {
        this.timesPlayed = 0;

        this.firstMoves = 0;
        this.firstTime = 0;
        this.firstRestartCount = 0;

        this.bestMoves = 0;
        this.bestTime = 0;
        this.totalTime = 0;
    }

    public void loadFromData(NSData data, IntRef index, boolean saveProgress)
    {
        // Both branches read timesPlayed the same way; in compact data it is only 0 or 1.
        if (!saveProgress)
        {
            this.timesPlayed = data.getInt(index);
        }
        else
        {
            this.timesPlayed = data.getInt(index);
        }

        // Must mirror saveToData: compact data for an unplayed level holds four values
        // (timesPlayed, bestMoves, bestTime, totalTime), other records seven. Skipped first-play
        // fields keep their old values, which is why LevelPack resets before loading.
        if (!saveProgress || this.timesPlayed != 0)
        {
            this.firstMoves = data.getInt(index);
            this.firstTime = data.getInt(index);
            this.firstRestartCount = data.getInt(index);
        }

        this.bestMoves = data.getInt(index);
        this.bestTime = data.getInt(index);
        this.totalTime = data.getInt(index);
    }

    public void saveToData(NSMutableData data, boolean saveProgress)
    {
        if (!saveProgress)
        {
            data.appendBytes(this.timesPlayed);
        }
        else
        {
            // Compact mode clamps timesPlayed to 1, so a level played 5 times is written as 1 and
            // only played or not played survives.
            data.appendBytes(M.MIN(this.timesPlayed, 1));
        }

        if (!saveProgress || this.timesPlayed != 0)
        {
            data.appendBytes(this.firstMoves);
            data.appendBytes(this.firstTime);
            data.appendBytes(this.firstRestartCount);
        }

        data.appendBytes(this.bestMoves);
        data.appendBytes(this.bestTime);

        data.appendBytes(this.totalTime);
    }

    public void dealloc()
    {

    }
}
