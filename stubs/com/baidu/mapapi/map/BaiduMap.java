/* Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK, a map service): plain; it keeps the map's status and
 * overlays, tells the status listener (on the main looper) when the status set moves the map on the screen, and hands
 * a tap near a marker on the MapView to the marker listener. Nothing is drawn. */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final MapView view;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private MapStatus mStatus = new MapStatus(new LatLng(39.915119, 116.403963), 12f);
	private OnMapStatusChangeListener mStatusListener;
	private OnMarkerClickListener mMarkerListener;
	private MyLocationData mLocation;
	private boolean mLocationEnabled;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public MapStatus getMapStatus() {
		return mStatus;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus was = mStatus;
		mStatus = new MapStatus(update.target != null ? update.target : mStatus.target,
				update.zoom != null ? update.zoom : mStatus.zoom);
		// a map not yet laid out on the screen, or that does not move (less than a pixel, same zoom), reports no change
		double pixel = 360.0 / (256 * Math.pow(2, was.zoom));
		if (!view.isLaidOut() || was.zoom == mStatus.zoom && Math.abs(was.target.latitude - mStatus.target.latitude) < pixel
				&& Math.abs(was.target.longitude - mStatus.target.longitude) < pixel)
			return;
		final MapStatus status = mStatus;
		final OnMapStatusChangeListener l = mStatusListener;
		if (l != null)
			mMain.post(new Runnable() {
				@Override
				public void run() {
					l.onMapStatusChangeStart(status);
					l.onMapStatusChange(status);
					l.onMapStatusChangeFinish(status);
				}
			});
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerListener = listener;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationEnabled(boolean enabled) {
		mLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		if (mLocationEnabled)
			mLocation = data;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.createOverlay();
		mOverlays.add(o);
		return o;
	}

	public void clear() {
		mOverlays.clear();
	}

	/** A tap on the map view: the nearest marker within 40 pixels goes to the marker listener. */
	boolean tap(float x, float y) {
		if (mMarkerListener == null)
			return false;
		Marker best = null;
		double bestDist = 40;
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		for (Overlay o : mOverlays) {
			if (!(o instanceof Marker))
				continue;
			Point p = getProjection().toScreenLocation(((Marker) o).getPosition());
			double dist = Math.hypot(p.x - at[0] - x, p.y - at[1] - y);
			if (dist <= bestDist) {
				best = (Marker) o;
				bestDist = dist;
			}
		}
		return best != null && mMarkerListener.onMarkerClick(best);
	}
}
