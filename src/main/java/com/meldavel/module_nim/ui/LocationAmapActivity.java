/*
 * Lets the user pick a place near their position on an AMap map and hands the chosen place to a
 * LocationProvider.Callback. When the map reports the device position, the camera moves there and
 * a reverse-geocode fills the list with nearby POIs, selecting the first and showing its title
 * over the map mark. Dragging the map runs that lookup again for the new camera centre, while
 * camera moves made by the code itself are skipped through the searchMap flag. Tapping a POI
 * selects it and centres the map on it, and the top bar's right button sends the selection and
 * closes the screen.
 */
package com.meldavel.module_nim.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.meldavel.framework.log.Logger;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.adapter.LocationAdapter;
import com.netease.nim.uikit.api.model.location.LocationProvider;

import java.util.List;

/**
 * 选择地址
 */
public class LocationAmapActivity extends BaseActivity {

    /**
     * Kept static so the activity launched by start() can reach it. Only one is held at a time: a
     * second start() replaces the first, and onDestroy of the finishing instance that took it
     * clears it.
     */
    private static LocationProvider.Callback callback;
    /** The callback this instance was started with; a recreated instance takes it again. */
    private final LocationProvider.Callback mCallback = callback;
    private MapView mMapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    public AMapLocationClient mLocationClient = null;
    private EmptyViewForIndicator mErrorView;
    private LoadingDialogFragment mLoadingDialog;
    private AMapLocation mAMapLocation;
    private RecyclerView mRecyclerView;
    private LocationAdapter mAdapter;
    private TopBar mTopBar;
    private PopupWindow mPopupWindow;
    private MyLocationStyle myLocationStyle;
    private ImageView mIvMark;
    private TextView mTvMarkAddress;
    private TextView mTvMarkPop;


    /**
     * Assigns the static field before starting the activity, so the new instance's mCallback
     * initializer reads this callback when the instance is built.
     */
    public static void start(Context context, LocationProvider.Callback callback) {
        LocationAmapActivity.callback = callback;
        context.startActivity(new Intent(context, LocationAmapActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_amap);

        // Created once here and shown by location(); it is dismissed either by a failed location
        // fix or by a reverse-geocode result.
        mLoadingDialog = LoadingDialogFragment
                .create(new BallSpinFadeLoaderIndicator(),
                        "正在加载...",
                        getResources().getColor(R.color.alert_loading_dialog_color),
                        false);

        mMapView = (MapView) findViewById(R.id.map);
        mIvMark = findViewById(R.id.iv_mark);
        mTvMarkPop = findViewById(R.id.tv_mark_pop);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mTopBar = (TopBar) findViewById(R.id.top_bar);

        mErrorView = (EmptyViewForIndicator) findViewById(R.id.view_error);
        mErrorView.setVisibility(View.GONE);
        // Retry hides the error view and calls location() again, which shows the loading dialog
        // and re-applies the location style.
        mErrorView.setOnEmptyViewClickListener(v -> {
            mErrorView.setVisibility(View.GONE);
            location();
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LocationAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        // The MapView must get onCreate before getMap() is called in location().
        mMapView.onCreate(savedInstanceState);

        // On a new instance aMap is still null, so location() always runs here and assigns it;
        // initListener() comes after because it registers listeners on aMap.
        if (aMap == null) {
            location();
        }

        initListener();
    }

    private void location() {
        mLoadingDialog.show(getSupportFragmentManager(), null);
        // Turning on my-location with LOCATION_TYPE_SHOW makes the map locate the device and
        // report it through the OnMyLocationChangeListener set in initListener().
        aMap = mMapView.getMap();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Clears searchMap so the onCameraChangeFinish caused by this animation is skipped: the caller
     * has either searched already or wants to keep the current list. Zoom level is fixed at 14.
     */
    private void moveMapCamera(double latitude, double longitude) {
        searchMap = false;
        aMap.animateCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(latitude, longitude), 14));
        // 地图移动到定位位置
    }

    /**
     * True means the next camera stop came from the user and should trigger a new POI lookup;
     * moveMapCamera sets it false and onCameraChangeFinish sets it back to true.
     */
    boolean searchMap = true;

    private void initListener() {
        //监听定位信息改变
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                Logger.log("setOnMyLocationChangeListener" + location.getLatitude() + "---" + location.getLatitude());
                // A fix of exactly 0,0 is taken as a failed fix: the dialog is closed and the
                // retryable error view is shown instead of a list.
                if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                    mLoadingDialog.dismissAllowingStateLoss();
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.setRemindDrawale(ContextCompat.getDrawable(LocationAmapActivity.this, com.meldavel.library.R.drawable.ic_load_time_out_or_fail));
                    mErrorView.setRemindText("获取定位数据失败");
                }else {
                    mErrorView.setVisibility(View.GONE);
                    // Both calls run here: moveMapCamera suppresses the search that would follow
                    // the camera stop, so latSearchList is called directly for the fix.
                    moveMapCamera(location.getLatitude(), location.getLongitude());
                    latSearchList(location.getLatitude(), location.getLongitude());
                }
            }
        });

        mTopBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                // With no POIs loaded nothing can be sent, so the tap is ignored and the screen
                // stays open.
                if (mAdapter.getData().size() == 0) {
                    return;
                }
                sendLocation();
                finish();
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAdapter.select(position);
            PoiItem mPoiItem = mAdapter.getItem(position);
            // Centring on the tapped POI goes through moveMapCamera, so the camera stop does not
            // replace the list the user is choosing from.
            moveMapCamera(mPoiItem.getLatLonPoint().getLatitude(),
                    mPoiItem.getLatLonPoint().getLongitude());
            showPop(mPoiItem.getTitle());

            mRecyclerView.smoothScrollToPosition(position);
            // Scrolls a few rows past the tapped one so the items after it come into view; with 10
            // items, tapping position 5 gives 8 <= 10 and scrolls to 8, while tapping position 8
            // gives 11 and only the first scroll happens.
            if ((position + 3) <= adapter.getData().size()) {
                mRecyclerView.smoothScrollToPosition(position + 3);
            }
        });


        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Consumes the flag set by moveMapCamera: this one stop is skipped and the next
                // one searches again.
                if (!searchMap) {
                    searchMap = true;
                    return;
                }
                // The camera target is the map centre, so the list follows wherever the user drags
                // the map.
                latSearchList(cameraPosition.target.latitude, cameraPosition.target.longitude);
            }
        });
    }

    /**
     * The callback takes longitude before latitude. It is null after a finishing instance's
     * onDestroy, and then nothing is sent.
     */
    private void sendLocation() {
        // Reads the adapter's selected POI, which the geocode result or a list tap set.
        double longitude = mAdapter.getSelect().getLatLonPoint().getLongitude();
        double latitude = mAdapter.getSelect().getLatLonPoint().getLatitude();
        String title = mAdapter.getSelect().getTitle();
        String address = mAdapter.getSelect().getSnippet();
        if (callback != null) {
            callback.onSuccess(longitude, latitude, title, address);
        }
    }

    /**
     * Each call makes its own GeocodeSearch and listener, so whichever result arrives last is the
     * one left in the list.
     */
    private void latSearchList(double latitude, double longitude) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        // The query looks for places within range 1000 of the point, in AMap's own coordinate
        // system.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 1000, GeocodeSearch.AMAP);
        //latLonPoint要素是经纬度，第二个参数range是范围，第三个参数GPS原型坐标系还是高德或者腾讯坐标系
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // The dialog is dismissed for every result code, so a failed lookup leaves the
                // previous list shown without a spinner.
                mLoadingDialog.dismissAllowingStateLoss();

                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                            && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                        // The list is replaced, not appended to, and the first entry becomes the
                        // selection that sendLocation() will use.
                        List<PoiItem> poiItems = regeocodeResult.getRegeocodeAddress().getPois();
                        mAdapter.setNewData(poiItems);
                        mAdapter.select(0);
                        mRecyclerView.scrollToPosition(0);
                        // The mark label is only updated when the lookup returned at least one
                        // POI.
                        if (poiItems != null && !poiItems.isEmpty()) {
                            showPop(poiItems.get(0).getTitle());
                        }
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    private void searchList(String city, String keyword) {
        // An empty or null keyword starts no search.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        //query参数表示搜索条件，city参数表示搜索城市的编码，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(4);//设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                //rCode 是返回结果状态码
                if (rCode == AMapException.CODE_AMAP_SUCCESS && poiResult != null && poiResult.getQuery() != null) {
                    // Results are used only when they belong to this query.
                    if (poiResult.getQuery().equals(query)) {
                        List<PoiItem> poiItems = poiResult.getPois();
                        for (int i = 0; i < poiItems.size(); i++) {
                            Logger.log(poiItems.get(i).toString());
                        }
                        poiResult.getSearchSuggestionCitys();//当搜索不到poiItem数据时，会返回含有搜索关键字的城市信息
                        LatLonPoint latLonPoint = new LatLonPoint(mAMapLocation.getLongitude(), mAMapLocation.getLatitude());
                        PoiItem poiItem = new PoiItem(null, latLonPoint, mAMapLocation.getAddress(), mAMapLocation.getAoiName());

                        // The list is rebuilt as one entry made from mAMapLocation followed by the
                        // POIs found.
                        mAdapter.setNewData(null);
                        mAdapter.addData(poiItem);
                        mAdapter.addData(poiItems);
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });

        poiSearch.searchPOIAsyn();//异步搜索
    }


    /**
     * Sets the label shown at the map mark and makes it visible.
     */
    public void showPop(String text) {
        mTvMarkPop.setText(text);
        mTvMarkPop.setVisibility(View.VISIBLE);
    }

    /**
     * The static callback is cleared here so that a later launch does not reuse it, but only when
     * this instance finishes and the callback is still its own: a rotation keeps it for the new
     * instance, and a newer start() has put in its own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The location client is stopped and released only when one has been set.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // The MapView gets each lifecycle call forwarded, and here it is also dropped from the
        // field.
        mMapView.onDestroy();
        mMapView = null;
        if (isFinishing() && callback == mCallback) {
            callback = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forwarded so the MapView resumes map rendering together with the activity.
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

        // Lets the MapView store its own state in the bundle passed back to onCreate.
        mMapView.onSaveInstanceState(outState);
    }
}
