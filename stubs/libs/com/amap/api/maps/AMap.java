// Stand-in for AMap's map controller: keeps markers, camera, location style and listeners; draws nothing.
// The location layer never gets a fix (there is no location service behind it).
package com.amap.api.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final TextureMapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;

    AMap(TextureMapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns every marker added, unlike AMap, which gives only the markers inside the visible map
     * area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Stands for a tap on the marker: the app's listener first, else the default (show its info window). */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** Called by Marker.showInfoWindow: builds the window with the adapter and puts it over the map. */
    public void showInfoWindow(Marker marker) {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
            infoWindow = null;
        }
        infoWindowMarker = marker;
        if (marker == null) {
            return;
        }
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            TextView text = new TextView(mapView.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            view = text;
        }
        if (view.getParent() == null) {
            // The window is placed at the centre of the map view, unlike AMap, which anchors it
            // above its marker.
            mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        infoWindow = view;
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    void clear() {
        showInfoWindow(null);
        markers.clear();
    }
}
