/*
 * Adds up elapsed time from SystemClock.elapsedRealtimeNanos per named section and per numbered
 * checkpoint inside a section, and logs the totals through D.e. start opens a section and stop
 * closes it. Each checkpoint between them records the time since the previous checkpoint, or since
 * the start for the first. start, stop, checkpoint, clear and the reports do nothing unless both
 * LOG_ENABLED and DELTA_ENABLED are on; the DELTA_ENABLED stack is driven by pushOn, pushOff, on
 * and off here.
 */
package com.evvitro.games.engine.debug;

import android.os.SystemClock;

import com.evvitro.games.engine.core.M;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

//-----------------------------------------------------------------------------------------------
// Nano delta class.
//-----------------------------------------------------------------------------------------------

public class Delta
{
    //-----------------------------------------------------------------------------------------------
    // Delta report modes enum.
    //-----------------------------------------------------------------------------------------------

    public static enum DeltaReportMode
    {
        drmFull, drmNameWithData, drmNamesOnly, drmDataOnly
    }


    //-----------------------------------------------------------------------------------------------
    // Delta members.
    //-----------------------------------------------------------------------------------------------

    public LinkedHashMap<String,long[]> deltas = new LinkedHashMap<String,long[]>();
    /**
     * Sections get the tag "" and checkpoints keep the tag from their first call; entries tagged
     * "#HIDDEN#" are left out of reports.
     */
    public LinkedHashMap<String,String> tags = new LinkedHashMap<String,String>();
    public String lastDelta = "";

    public Delta pushOff()
{
    D.pushFlagAndOff(D.DELTA_ENABLED);
    return this;
}

    public Delta pushOn()
{
    D.pushFlagAndOn(D.DELTA_ENABLED);
    return this;
}

    public Delta popTrace()
{
    D.popFlag(D.DELTA_ENABLED);
    return this;
}


    public Delta off()
{
    D.setFlagOff(D.DELTA_ENABLED);
    return this;
}

    public Delta on()
{
    D.setFlagOn(D.DELTA_ENABLED);
    return this;
}

    public Delta start(String a_name)
{
    if (!D.isFlagOn(D.LOG_ENABLED) || !D.isFlagOn(D.DELTA_ENABLED)) return this;

    lastDelta = a_name;

    long[] _data;
    // A restart moves the marker and resets the checkpoint index to -1 but keeps the accumulated
    // time and count, so repeated start/stop pairs add up.
    if (deltas.containsKey(a_name)) {
        _data = deltas.get(a_name);
        _data[1] = SystemClock.elapsedRealtimeNanos();
        _data[2] = -1;
    } else {
        _data = new long[4]; //0-time, 1-marker, 2-checkpoint, 3-count
        // Sections and their name#k checkpoints share this map, whose insertion order sets report
        // order.
        deltas.put(a_name, _data);
        tags.put(a_name, "");
        _data[2] = -1;
        _data[1] = SystemClock.elapsedRealtimeNanos();
    }

    return this;
}

    /**
     * Delegates to checkpoint, so a_name must already be started; otherwise nothing is recorded.
     */
    public Delta start(String a_name, String a_tag)
    {
        return checkpoint(a_name, a_tag);
    }

    public Delta stop()
{
    return stop(lastDelta);
}

    public Delta stop(String a_name)
{
    if (!D.isFlagOn(D.LOG_ENABLED) || !D.isFlagOn(D.DELTA_ENABLED)) return this;

    long _now = SystemClock.elapsedRealtimeNanos();
    if (!deltas.containsKey(a_name)) {
        return this;
    }
    long[] _data = deltas.get(a_name);
    // The marker moves to now, so a second stop without a new start adds the time since the first
    // stop.
    _data[0]+=_now-_data[1];
    _data[1]=_now;
    _data[3]++;
    return this;
}

    public Delta checkpoint(String a_name)
{
    return checkpoint(a_name, "#HIDDEN#");
}

    public Delta checkpoint(String a_name, String a_tag)
{
    if (!D.isFlagOn(D.LOG_ENABLED) || !D.isFlagOn(D.DELTA_ENABLED)) return this;

    long _now = SystemClock.elapsedRealtimeNanos();
    if (!deltas.containsKey(a_name)) {
        return this;
    }
    long[] _data = deltas.get(a_name);

    String _name;
    // Example: start("draw") at 0 ms, then checkpoint("draw", "a") at 3 ms adds 3 ms to draw#0,
    // and a checkpoint at 5 ms adds 2 ms to draw#1; a new start makes the next checkpoint draw#0
    // again.
    long _checkpoint = ++_data[2];
    _name = a_name + "#" + (_checkpoint);

    // the time is measured from the previous checkpoint, or from the start for the first one
    long[] _prevData;
    if (_checkpoint > 0) {
        _prevData = deltas.get(a_name + "#" + (_checkpoint - 1));
    } else {
        _prevData = deltas.get(a_name);
    }

    long[] _checkpointData;
    if (deltas.containsKey(_name)) {
        _checkpointData = deltas.get(_name);
    } else {
        _checkpointData = new long[4]; //0-time, 1-marker, 2-checkpoint, 3-count
        deltas.put(_name, _checkpointData);
        tags.put(_name, a_tag);
    }
    _checkpointData[0]+= _now-_prevData[1];
    _checkpointData[1] = _now;
    _checkpointData[3]++;
    return this;
}

public Delta reportReset(float a_div)
{
    if (!D.isFlagOn(D.LOG_ENABLED) || !D.isFlagOn(D.DELTA_ENABLED)) return this;

    // Reports first, then drops every entry; the tags map is kept.
    reportAll(a_div);
    deltas.clear();

    return this;
}

public Delta clearAll()
{
    deltas.clear();
    return this;
}

public Delta clear()
{
    return clear(lastDelta);
}

public Delta clear(String a_name)
{
    if (!D.isFlagOn(D.LOG_ENABLED) || !D.isFlagOn(D.DELTA_ENABLED)) return this;

    List<String> _names = new ArrayList<String>();
    for (String _key : deltas.keySet()) {
        // Matches the section and its checkpoints but not other names sharing a prefix: "draw"
        // removes draw#0 but not drawText.
        if (_key.equals(a_name) || _key.startsWith(a_name+"#")) {
            _names.add(_key);
        }
    }
    for (String _name : _names) {
        deltas.remove(_name);
    }
    return this;
}

public Delta report()
{
    return report(lastDelta);
}

public Delta reportAll()
{
    reportAll(1.0f);
    return this;
}

public Delta report(String a_name)
{
    reportAll(1.0f, a_name, DeltaReportMode.drmFull);
    return this;
}

public Delta reportAll(float a_div)
{
    return reportAll(a_div, null, DeltaReportMode.drmFull);
}

public Delta report(float a_div, String[] a_names, DeltaReportMode a_mode)
{
    for (String _name : a_names) {
        reportAll(a_div, _name, a_mode);
    }

    return this;
}

public Delta reportAll(float a_div, String a_name, DeltaReportMode a_mode)
{
    if (!D.isFlagOn(D.LOG_ENABLED) || !D.isFlagOn(D.DELTA_ENABLED)) return this;

    for (String _key : deltas.keySet()) {
        // A null a_name matches every key.
        if (!_key.equals(a_name) && !_key.startsWith(a_name+"#") && a_name!=null) continue;

        if (tags.get(_key).equals("#HIDDEN#")) continue;

        switch (a_mode) {
            case drmFull:
                // Time is divided by a_div and shown in ms: 30,000,000 ns with a_div 10 prints
                // 3.00; the count is divided by a_div as well.
                D.e("%s%s:\t%.2f\t|\t%d", _key, "#"+tags.get(_key), (double)(deltas.get(_key)[0]/a_div)/1000000.0d, (int)M.roundf(deltas.get(_key)[3]/a_div));
                break;
            case drmNameWithData:
                D.e("%s%s:\t%.2f\t", _key, "#"+tags.get(_key), (double)(deltas.get(_key)[0]/a_div)/1000000.0d);
                break;
            case drmDataOnly:
                D.e("%.2f", (double)(deltas.get(_key)[0]/a_div)/1000000.0d);
                break;
        }


    }

    return this;
}

    /**
     * If a_runner throws, stop is not reached and that run adds no time.
     */
    public Delta run(String a_name, Runnable a_runner)
    {
        start(a_name);
        a_runner.run();
        stop(a_name);
        return this;
    }
}
