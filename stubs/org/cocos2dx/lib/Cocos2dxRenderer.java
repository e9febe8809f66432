package org.cocos2dx.lib;

/** Stand-in for the Cocos2d-x engine's renderer: the name of the GL renderer that it reports. */
public class Cocos2dxRenderer {
    public static String sGlRendererName = "stand-in renderer";
}
