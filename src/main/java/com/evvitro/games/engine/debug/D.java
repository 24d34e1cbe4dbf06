/*
 * Static logging over android.util.Log under the tag "SNT", gated by named integer flag stacks.
 * Text from d, i, e and w collects in a shared buffer. That buffer is written, after the indent
 * and header, only at an end of line while forceAppend is false and LOG_ENABLED is on. Replace
 * rules rewrite every written line. All state is static; chainable methods return the single
 * instance only so calls can be chained, and Delta, reached through the delta field, reads the
 * same flags.
 */
package com.evvitro.games.engine.debug;

import android.util.Log;

import com.evvitro.games.engine.core.M;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class D
{
    //-----------------------------------------------------------------------------------------
    // Consts
    //-----------------------------------------------------------------------------------------

	public static final String LOG_ENABLED = "log-enabled";
	public static final String NSDATA_TRACE_ENABLED = "nsdata-enabled";
    public static final String DELTA_ENABLED = "delta-enabled";

    //-----------------------------------------------------------------------------------------
    // Members
    //-----------------------------------------------------------------------------------------

    public static Map<String,List<Integer>>     flags           = new HashMap<String,List<Integer>>();
    public static final Delta                   delta = new Delta();


	public static boolean forceAppend = false;
	/**
	 * Pending text persists between calls, so d(false, "a") followed by e(true, "b") writes "ab"
	 * as one error line.
	 */
	public static String buffer = "";


	//-----------------------------------------------------------------------------------------
    // Singleton
    //-----------------------------------------------------------------------------------------

	private static final D instance = new D();

    //-----------------------------------------------------------------------------------------
    // Static methods
    //-----------------------------------------------------------------------------------------

	public static List<String> outputs = new ArrayList<String>();
	public static boolean toOutput = false;

    /**
     * Each flag's stack has its top at index 0; a missing flag counts as off, so nothing is logged
     * until on(), reset() or a push turns LOG_ENABLED on.
     */
    public static boolean isFlagOn(String a_flag)
    {
        if (D.flags.containsKey(a_flag)) {
            List<Integer> _stack = D.flags.get(a_flag);
            return _stack.get(0) > 0;
        } else {
            return false;
        }
    }

    public static int getFlag(String a_flag)
    {
        if (D.flags.containsKey(a_flag)) {
            List<Integer> _stack = D.flags.get(a_flag);
            return _stack.get(0);
        } else {
            return 0;
        }
    }

    /**
     * Pushes 1 without clearing older values, so a later popFlag can reveal an older value;
     * setFlagOff clears the stack first.
     */
    public static void setFlagOn(String a_flag)
    {
        if (!D.flags.containsKey(a_flag)) {
            D.flags.put(a_flag, new ArrayList<Integer>());
        }
        List<Integer> _stack = D.flags.get(a_flag);
        _stack.add(0, 1);
    }

    public static void setFlagOff(String a_flag)
    {
        if (!D.flags.containsKey(a_flag)) {
            D.flags.put(a_flag, new ArrayList<Integer>());
        }
        // Clearing first leaves only the 0, so no later popFlag can bring back an older on.
        D.flags.get(a_flag).clear();
        List<Integer> _stack = D.flags.get(a_flag);
        _stack.add(0, 0);
    }

    public static void pushFlagAndOn(String a_flag)
    {
        if (!D.flags.containsKey(a_flag)) {
            D.flags.put(a_flag, new ArrayList<Integer>());
        }
        List<Integer> _stack = D.flags.get(a_flag);
        _stack.add(0, 1);
    }

    public static void pushFlagAndOff(String a_flag)
    {
        if (!D.flags.containsKey(a_flag)) {
            D.flags.put(a_flag, new ArrayList<Integer>());
        }
        List<Integer> _stack = D.flags.get(a_flag);
        _stack.add(0, 0);
    }

    public static void pushFlag(String a_flag, int a_value)
    {
        if (!D.flags.containsKey(a_flag)) {
            D.flags.put(a_flag, new ArrayList<Integer>());
        }
        List<Integer> _stack = D.flags.get(a_flag);
        _stack.add(0, a_value);
    }

    public static void popFlag(String a_flag)
    {
        if (D.flags.containsKey(a_flag)) {
            List<Integer> _stack = D.flags.get(a_flag);
            // The bottom value is never popped, so a flag once set keeps a defined value: pushing
            // 1 onto [0] gives [1,0], and two pops give [0].
            if (_stack.size() > 1) {
                _stack.remove(0);
            }
        }
    }


    public static void off()
    {
        setFlagOff(LOG_ENABLED);
    }

    public static void on()
    {
        setFlagOn(LOG_ENABLED);
    }


    public static D pushOff()
    {
        pushFlagAndOff(LOG_ENABLED);
        return instance;
    }

    public static D pushOn()
    {
        pushFlagAndOn(LOG_ENABLED);
        return instance;
    }


    public static D popState()
    {
        popFlag(LOG_ENABLED);
        return instance;
    }

	public static void d(String a_value)
{
	d(true,a_value);
}

	public static void i(String a_value)
{
	i(true,a_value);
}

	public static void e(String a_value)
{
	e(true,a_value);
}


	public static void w(String a_value)
	{
		w(true,a_value);
	}

	public static ArrayList<String[]> replaceRules = new ArrayList<String[]>();

	/**
	 * Rules run in insertion order through String.replaceAll, so a_from is a regular expression, $
	 * and backslash are special in a_to, and each rule sees the output of the earlier ones.
	 */
	public static String applyReplaceRules(String a_s)
	{
		for (String[] _rule : D.replaceRules)
		{
			a_s = a_s.replaceAll(_rule[0], _rule[1]);
		}
		return a_s;
	}

	public static void clearReplaceRules()
	{
		D.replaceRules.clear();
	}

	public static void addReplaceRule(String a_from, String a_to)
	{
		D.replaceRules.add(new String[]{a_from,a_to});
	}

	/**
	 * Drops every earlier rule and keeps only this one.
	 */
	public static void setReplaceRule(String a_from, String a_to)
	{
		clearReplaceRules();
		D.replaceRules.add(new String[]{a_from,a_to});
	}

	private static String indent = "";
	private static int indentLevel = 0;

	/**
	 * Three spaces per level: level 2 puts six spaces before every written line.
	 */
	public static void setIndent(int a_level)
	{
		indentLevel = M.MAX(0,a_level);
		indent = "";
		for (int i=0; i<indentLevel*3;i++) indent+=" ";
	}

	public static D indentRight()
	{
		setIndent(indentLevel+1);
		return D.instance;
	}

	public static D indentLeft()
	{
		setIndent(indentLevel-1);
		return D.instance;
	}


	private static String logHeader = "";
	private static boolean headerOnce = false;

	/**
	 * Goes before every appended value, including the first, until dontForceAppend empties it.
	 */
	public static String appendDelimiter = "";


	/**
	 * While forceAppend is true no end of line writes anything and the buffer keeps growing.
	 */
	public static void forceAppend()
	{
		D.forceAppend = true;
	}

	public static void forceAppend(String delim)
	{
		D.appendDelimiter = delim;
		D.forceAppend = true;
	}

	/**
	 * Example: forceAppend(", "), e(true, "a"), e(true, "b"), dontForceAppend(), e(true, "c")
	 * writes ", a, bc" as one line.
	 */
	public static D dontForceAppend()
	{
		D.forceAppend = false;
		D.appendDelimiter = "";
		return D.instance;
	}

	public static D error(Exception e)
{
	return e(e);
}


	public static D e(boolean a_condition, boolean a_eol)
{
	e(a_condition, a_eol, "");
	return D.instance;
}

    public static D h(String a_header)
{
	return h(a_header, true);
}

	public static D h(String a_header, boolean a_once)
	{
		D.logHeader = a_header+": ";
		D.headerOnce = a_once;
		return D.instance;
	}

	public static D h()
{
	D.headerOnce = false;
	D.logHeader = "";
	return D.instance;
}

	public static D h(String a_header, Object... a_args)
	{
		// Goes through h(String), so the formatted header lasts only for the next written line.
		h(String.format(a_header, a_args));
		return D.instance;
	}


	public static D d(boolean a_eol, String a_value)
	{
		D.buffer += D.appendDelimiter+a_value;
		// The buffer and a once-only header are dropped even when LOG_ENABLED is off, so
		// suppressed text does not leak into a later line.
		if (a_eol && !D.forceAppend) {
			if (D.isFlagOn(D.LOG_ENABLED)) {
                Log.d("SNT", D.applyReplaceRules(D.indent+D.logHeader+D.buffer));
			}
			D.buffer = "";
			if (D.headerOnce) D.logHeader = "";
		}

		return D.instance;
	}
	
	public static D i(boolean a_eol, String a_value)
	{
		D.buffer += D.appendDelimiter+a_value;
		if (a_eol && !D.forceAppend) {
			if (D.isFlagOn(D.LOG_ENABLED)) {
                Log.i("SNT", D.applyReplaceRules(D.indent+D.logHeader+D.buffer));
			}
			D.buffer = "";
			if (D.headerOnce) D.logHeader = "";
		}

		return D.instance;
	}
	
	public static D e(boolean a_eol, String a_value)
	{
		D.buffer += D.appendDelimiter+a_value;
		if (a_eol && !D.forceAppend) {
			if (D.isFlagOn(D.LOG_ENABLED)) {
                Log.e("SNT", D.applyReplaceRules(D.indent+D.logHeader+D.buffer));
			}
			D.buffer = "";
			if (D.headerOnce) D.logHeader = "";
		}

		return D.instance;
	}

	/**
	 * Skips the buffer, indent, header, forceAppend and flags; only replace rules apply, so the
	 * text is written even with logging off.
	 */
	public static D error(String a_s)
	{
        Log.e("SNT", D.applyReplaceRules(a_s));
		return D.instance;
	}

    public static D w(boolean a_eol, String a_value)
	{
		D.buffer += D.appendDelimiter+a_value;
		if (a_eol && !D.forceAppend) {
			if (D.isFlagOn(D.LOG_ENABLED)) {
                Log.w("SNT", D.applyReplaceRules(D.indent+D.logHeader+D.buffer));
			}
			D.buffer = "";
			if (D.headerOnce) D.logHeader = "";
		}

		return D.instance;
	}

	/**
	 * a_eol is passed on as the end-of-line flag: true emits the line, false keeps buffering.
	 * Nothing is added when a_condition is false. An empty value with a_eol true just flushes the
	 * buffer.
	 */
	public static D e(boolean a_condition, boolean a_eol, String a_value)
	{
		if (a_condition) e(a_eol, a_value);
		return D.instance;
	}

	public static D ef(String a_flag, boolean a_eol)
	{
		// Writes only when both a_flag and LOG_ENABLED are on; the empty value just flushes the
		// buffer as an end of line.
		return e(D.isFlagOn(a_flag), a_eol, "");
	}

	public static D ef(String a_flag, boolean a_eol, String a_value)
	{
		return e(D.isFlagOn(a_flag), a_eol, a_value);
	}

	public static D ef(String a_flag, boolean a_eol, String a_value, Object... a_args)
	{
		return e(D.isFlagOn(a_flag), a_eol, a_value, a_args);
	}

	public static D d(String a_format, Object... a_args)
	{
		d(true, String.format(a_format, a_args));
		return D.instance;
	}

	public static D i(String a_format, Object... a_args)
	{
		i(true, String.format(a_format, a_args));
		return D.instance;
	}

	public static D w(String a_format, Object... a_args)
	{
		w(true, String.format(a_format, a_args));
		return D.instance;
	}

	public static D e(String a_format, Object... a_args)
	{
		e(true, String.format(a_format, a_args));
		return D.instance;
	}

	public static D error(String a_format, Object... a_args)
	{
		error(String.format(a_format, a_args));
		return D.instance;
	}

	public static D d(boolean a_eol, String a_format, Object... a_args)
	{
		d(a_eol, String.format(a_format, a_args));
		return D.instance;
	}

	public static D i(boolean a_eol, String a_format, Object... a_args)
	{
		i(a_eol, String.format(a_format, a_args));
		return D.instance;
	}

	public static D w(boolean a_eol, String a_format, Object... a_args)
	{
		w(a_eol, String.format(a_format, a_args));
		return D.instance;
	}

	public static D e(boolean a_eol, String a_format, Object... a_args)
	{
		e(a_eol, String.format(a_format, a_args));
		return D.instance;
	}

	public static D e(boolean a_condition, boolean a_eol, String a_value, Object... a_args)
	{
		if (a_condition) e(a_eol, String.format(a_value, a_args));
		return D.instance;
	}

    /**
     * Goes through error(String), so exceptions are logged even when LOG_ENABLED is off; a null
     * message prints as "null".
     */
    public static D e(Exception e)
    {
        String s="Unexpected Exception........................................\n";
        s=s+e.getMessage()+"\n";
        for(StackTraceElement el : e.getStackTrace()){
            s=s+el.toString()+"\n";
        }
        D.error(s);
        return D.instance;
    }

    public static D e(StackTraceElement[] e)
    {
        String s="";
        for(StackTraceElement el : e){
            s=s+el.toString()+"\n";
        }
        // Unlike e(Exception), this takes the buffered path, so LOG_ENABLED, forceAppend, indent
        // and header all apply.
        D.e(s);
        return D.instance;
    }

    /**
     * Indent, header and any pending buffer are kept; on() pushes onto the existing LOG_ENABLED
     * stack rather than clearing it.
     */
    public static void reset()
	{
		D.on();
		D.clearReplaceRules();
		D.dontForceAppend();
	}


}
