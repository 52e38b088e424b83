// Stand-in for an obfuscated class of the AMap 3D SDK: only the two constants SplashActivity logs.
package com.amap.api.mapcore.util;

public class dc {
    public static final int TYPE_LEVELFOURROAD = 4;
    public static final int TYPE_RINGROAD = 5;
}
