/* Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu map SDK): what an overlay is made from. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay createOverlay();
}
