/*
 * Reads battery extras from each broadcast and turns them into a percentage. It stores the
 * percentage and passes it to ArcaneJniManager.setBatteryInfo.
 */
package com.fenvilia.darkeden.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvilia.darkeden.manager.ArcaneJniManager;

import app.strings.NativeStrings;

public class BatteryLevelReceiver extends BroadcastReceiver
{
    private int batteryLevel = -1;
    private int batteryStatus = -1;
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.batteryStatus = intent.getIntExtra((NativeStrings.a(18919)), -1);
        int rawlevel = intent.getIntExtra(NativeStrings.a(18920), -1);
        int scale = intent.getIntExtra(NativeStrings.a(18921), -1);
        int level = -1;
        // The level stays -1 when either extra is missing or the scale is zero, and -1 is still
        // reported. Integer division truncates, so a raw value of 45 on a scale of 200 gives 22.
        if (rawlevel >= 0 && scale > 0)
        {
            level = rawlevel * 100 / scale;
        }
        this.batteryLevel = level;

        ArcaneJniManager.setBatteryInfo(level);
    }
}
