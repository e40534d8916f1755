// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served here: the options an overlay is made
// from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
