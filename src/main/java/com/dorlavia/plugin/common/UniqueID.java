/*
 * Keeps one random UUID string in private SharedPreferences. On construction it reads the stored
 * value; when that equals the default returned for a missing key, it generates and commits a new
 * UUID. Later instances therefore read the same ID until the preferences are cleared.
 */
package com.dorlavia.plugin.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.strings.NativeStrings;

import java.util.UUID;

public class UniqueID {

    public SharedPreferences pref;

    public UniqueID(Context ctx) {
        pref = this.getPreferences(ctx);
        this.init();
    }

    private void init() {
        if (this.getID().equals(NativeStrings.get(37654))) {
            this.setID(UUID.randomUUID().toString());
        }
    }

    public String getID() {
        String uniqueID = pref.getString(NativeStrings.get(37653), NativeStrings.get(37654));
        return uniqueID;
    }

    public void setID(String uniqueID) {
        SharedPreferences.Editor edit = pref.edit();

        edit.putString(NativeStrings.get(37653), uniqueID);
        // commit writes synchronously, so the ID is stored before the constructor returns.
        edit.commit();
    }

    public SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences(NativeStrings.get(37655), Context.MODE_PRIVATE);
    }
}
