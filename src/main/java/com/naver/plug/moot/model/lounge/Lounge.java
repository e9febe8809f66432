/*
 * Plain public fields with no logic, so an unset field stays 0 or null.
 */
package com.naver.plug.moot.model.lounge;

/**
 * One lounge (channel) of the community: its number, the region name shown in the toolbar and
 * its cover image.
 */
public class Lounge {
    public int loungeNo;
    public String regionName;
    public String coverUrl;
}
