package com.norsabex.umesdk.data;

/**
 * 宿主应用交给 NorsabexSdk 的回调。
 */
public interface NorsabexCallback {
}
