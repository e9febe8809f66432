/*
 * Lookup table from error-name strings, read from NativeStrings, to integer codes. init must be
 * called before GetCode, because the map is only created there. GetCode then returns the mapped
 * code, or -1 for an unknown string.
 */
package com.fenvilia;

import app.strings.NativeStrings;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuthErrorToCode
{
    public static final int ERROR_FIREBASE_AUTH_LINKGOOLE = 0;

    public Map<String,Integer> m_StringList;

    static {
        // Runs once, when the class is first loaded, so it always comes before any init call on an
        // instance.
        NativeStrings.registerClass(FirebaseAuthErrorToCode.class, 924);
    }

    public void init()
    {
        // Each call replaces the map, so calling init again rebuilds it from scratch instead of
        // adding to it.
        m_StringList = new HashMap<String,Integer>();
        m_StringList.put(NativeStrings.get(29046), 17000);
        m_StringList.put(NativeStrings.get(29047), 17002);
        m_StringList.put(NativeStrings.get(29048), 17004);
        m_StringList.put(NativeStrings.get(29049), 17008);
        m_StringList.put(NativeStrings.get(29050), 17009);
        m_StringList.put(NativeStrings.get(29051), 17024);
        m_StringList.put(NativeStrings.get(29052), 17014);
        m_StringList.put(NativeStrings.get(29053), 17012);
        m_StringList.put(NativeStrings.get(29054), 17007);
        m_StringList.put(NativeStrings.get(29055), 17025);
        m_StringList.put(NativeStrings.get(29056), 17005);
        m_StringList.put(NativeStrings.get(29057), 17021);
        m_StringList.put(NativeStrings.get(29058), 17011);
        m_StringList.put(NativeStrings.get(29059), 17017);
        m_StringList.put(NativeStrings.get(29060), 17006);
        m_StringList.put(NativeStrings.get(29061), 17010);
        m_StringList.put(NativeStrings.get(29062), 17026);
        m_StringList.put(NativeStrings.get(29063), 17029);
        m_StringList.put(NativeStrings.get(29064), 17030);
        m_StringList.put(NativeStrings.get(29065), 17031);
        m_StringList.put(NativeStrings.get(29066), 17033);
        m_StringList.put(NativeStrings.get(29067), 17032);
        m_StringList.put(NativeStrings.get(29068), 17034);
        m_StringList.put(NativeStrings.get(29069), 19001);
        m_StringList.put(NativeStrings.get(29070), 17041);
        m_StringList.put(NativeStrings.get(29071), 17042);
        m_StringList.put(NativeStrings.get(29072), 17043);
        m_StringList.put(NativeStrings.get(29073), 17044);
        m_StringList.put(NativeStrings.get(29074), 17045);
        m_StringList.put(NativeStrings.get(29075), 17046);
        m_StringList.put(NativeStrings.get(29076), 19000);
        m_StringList.put(NativeStrings.get(29077), 17051);
        m_StringList.put(NativeStrings.get(29078), 17052);
        // Two distinct keys share code 17028, so GetCode's result cannot tell them apart.
        m_StringList.put(NativeStrings.get(29079), 17028);
        m_StringList.put(NativeStrings.get(29080), 17028);

        m_StringList.put(NativeStrings.get(29081), 20000);
    }

    /**
     * Unknown keys yield -1, and so does null when no null key was stored. The boxed Integer is
     * unboxed only after the null check, so a missing key never throws. With the table above, the
     * string from NativeStrings.get(29046) yields 17000.
     */
    public int GetCode(String strfirebaseauthcode)
    {
        Integer code = m_StringList.get(strfirebaseauthcode);
        if (code==null) return -1;
        return code;
    }

}
