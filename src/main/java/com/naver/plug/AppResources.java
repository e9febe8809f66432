package com.naver.plug;

/**
 * Images of the community screens given by address.
 */
public class AppResources {

    /** The lite edition's copyright image: none is bundled, so nothing shows. */
    public static final String COPYRIGHT_IMAGE = null;
}
