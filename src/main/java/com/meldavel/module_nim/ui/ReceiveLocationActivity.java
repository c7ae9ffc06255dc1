/*
 * Shows a received location on an AMap map: a pin with an info window holding the address marks
 * the point, and the camera is centred on it once at zoom 14. The coordinates and address come in
 * as intent extras written by start() and read in onCreate. The device's own position is also
 * drawn, in a mode that does not pull the camera away from the pin. Lifecycle calls are forwarded
 * to the MapView.
 */
package com.meldavel.module_nim.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.TopBar;
import com.meldavel.module_nim.R;

/**
 * 显示收到的位置
 */
public class ReceiveLocationActivity extends BaseActivity {

    private MapView mMapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private TopBar mTopBar;
    private double mLatitude;
    private double mLongitude;
    private String mAddress;

    /**
     * The extra keys here must match the ones onCreate reads.
     */
    public static void start(Context context,  double mLatitude ,  double  mLongitude , String mAddress) {
        context.startActivity(new Intent(context, ReceiveLocationActivity.class)
                .putExtra("latitude",mLatitude)
                .putExtra("longitude",mLongitude)
                .putExtra("address", mAddress));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_receive_location);

        // A missing coordinate extra falls back to 0.
        mLatitude=getIntent().getDoubleExtra("latitude",0);
        mLongitude=getIntent().getDoubleExtra("longitude",0);
        mAddress=getIntent().getStringExtra("address");
        mMapView = (MapView) findViewById(R.id.map);
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
            }
        });

        // The MapView needs onCreate before getMap() is called below.
        mMapView.onCreate(savedInstanceState);

        // On a new instance aMap is null, so this block always runs and sets up the map.
        if (aMap == null) {
            aMap = mMapView.getMap();
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(5000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            // In this mode the device marker rotates with the phone and is located every 5000 ms,
            // but the camera is not re-centred on the device, so the view stays on the received
            // point.
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationStyle(myLocationStyle);
        }

        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null here makes the map draw its default info-window frame around the
                // view returned by getInfoContents.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // The info window shows the marker title, which location() sets to the received
                // address.
                View view = LayoutInflater.from(ReceiveLocationActivity.this).inflate(R.layout.custom_info_window, null);
                TextView text = (TextView) view.findViewById(R.id.inforwindow_text);
                text.setText(marker.getTitle());
                return view;
            }
        });

        initListener();
        // Runs after the adapter is set, so the info window opened by showInfoWindow() uses the
        // custom layout.
        location();
    }

    private void location() {
        BitmapDescriptor  bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin));
        // An anchor of 0.5, 0.5 centres the pin image on the coordinates, and showInfoWindow()
        // opens the address label right away.
        aMap.addMarker(new MarkerOptions()
                .title(mAddress)
                .position(new LatLng(mLatitude, mLongitude))
                .anchor(0.5f, 0.5f)
                .icon(bitmap)
                .draggable(true)).showInfoWindow();
        moveMapCamera(mLatitude, mLongitude);
    }

    /**
     * Becomes true after the first camera move, so later calls to moveMapCamera leave the camera
     * where the user has put it.
     */
    boolean move=false;
    private void moveMapCamera(double latitude, double longitude) {
        if(!move) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
            // 地图移动到定位位置
            move=true;
        }
    }

    private void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the MapView and clears the field.
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mMapView.onSaveInstanceState(outState);
    }
}
