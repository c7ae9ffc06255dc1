/*
 * Hosts one BloodOxygenFragment in a vertical pager under a top bar, starting its Bluetooth
 * detection on start and forwarding dialog results to it. On pause the whole view is captured into
 * a bitmap. When the view is destroyed, the container's children are removed and that bitmap
 * becomes its background, so the last frame stays visible. The bitmap is recycled on resume or on
 * destroy.
 */
package com.meldavel.gravidaedition.multiparams;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.adapter.MonitorViewPagerAdapter;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.gravidaedition.view.VerticalViewPager;

import java.util.ArrayList;

public class VerticalBloodOxygenFragment
  extends DeviceMonitorBaseFragment
  implements TopBar.OnTopBarClickListener
{
  private BloodOxygenFragment mBloodOxygenFragment;
  private Bitmap mBackNoCacheChildFragmentBlankPacth = null;
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_vertical_blood_oxygen, container, false);
  }

  public void onActivityCreatedProxy(Bundle savedInstanceState)
  {
    super.onActivityCreatedProxy(savedInstanceState);
    // Arguments alternate a permission name with its label string, covering location and then
    // Bluetooth.
    setPermissions(true, "android.permission.ACCESS_COARSE_LOCATION", this.mActivity.getResources().getString(R.string.location), "android.permission.BLUETOOTH", this.mActivity.getResources().getString(R.string.blutooth));
    init();
  }
  



  private void init()
  {
    TopBar topBar = (TopBar)this.mActivity.findViewById(R.id.top_bar_blood_oxygen);
    topBar.setOnTopBarClickListener(this);
    VerticalViewPager viewPager = (VerticalViewPager)this.mActivity.findViewById(R.id.vp_blood_oxygen);
    ArrayList<Fragment> list = new ArrayList<>();
    this.mBloodOxygenFragment = new BloodOxygenFragment();
    list.add(this.mBloodOxygenFragment);
    MonitorViewPagerAdapter adapter = new MonitorViewPagerAdapter(getChildFragmentManager(), list);
    viewPager.setAdapter(adapter);
  }
  
  public void onStart() {
    super.onStart();
    // Detection starts only while this fragment is the activity's current one and the child is
    // attached, since the child needs its host to run.
    if ((this.mActivity.getCurrentFragment() == this) && (this.mBloodOxygenFragment != null) && (this.mBloodOxygenFragment.isAdded())) {
      this.mBloodOxygenFragment.detectionBluetoothStart();
    }
  }
  
  public void onLeftClick(View view)
  {
    backFragment();
  }
  
  public void onRightClick(View view) {}
  
  public void onDialogDone(String tag, boolean cancelled, int type)
  {
    super.onDialogDone(tag, cancelled, type);
    if ((this.mBloodOxygenFragment != null) && (this.mActivity != null) && (this.mBloodOxygenFragment.isAdded())) {
      this.mBloodOxygenFragment.onDialogDone(tag, cancelled, type);
    }
  }
  
  public void onResume() {
    // Once the view is back, the pause snapshot is no longer shown, so it is recycled to free its
    // pixel memory.
    if ((this.mBackNoCacheChildFragmentBlankPacth != null) && (!this.mBackNoCacheChildFragmentBlankPacth.isRecycled())) {
      this.mBackNoCacheChildFragmentBlankPacth.recycle();
      this.mBackNoCacheChildFragmentBlankPacth = null;
    }
    super.onResume();
  }
  
  public void onPause() {
    View view = getView();
    // A zero width or height would make Bitmap.createBitmap throw, so no snapshot is taken before
    // layout.
    if ((view != null) && (view.getWidth() > 0) && (view.getHeight() > 0)) {
      this.mBackNoCacheChildFragmentBlankPacth = loadBitmapFromView(view);
    }
    super.onPause();
  }
  


  public static Bitmap loadBitmapFromView(View v)
  {
    // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view takes 8,294,400 bytes.
    Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    // Laying the view out at the origin with its own size makes draw render it at the canvas's
    // top-left corner.
    v.layout(0, 0, v.getWidth(), v.getHeight());
    v.draw(c);
    return b;
  }
  
  public void onDestroyView()
  {
    // Uses whatever snapshot onPause left in the field.
    BitmapDrawable bd = new BitmapDrawable(this.mBackNoCacheChildFragmentBlankPacth);
    ViewGroup llyt = (ViewGroup)this.mActivity.findViewById(R.id.llyt_vertical_blood_oxgen);
    if (llyt != null) {
      llyt.removeAllViews();
      llyt.setBackgroundDrawable(bd);
    }
    super.onDestroyView();
  }
  
  public void onDestroy()
  {
    // The background is cleared before recycling so the container never draws a recycled bitmap.
    if ((this.mBackNoCacheChildFragmentBlankPacth != null) && (!this.mBackNoCacheChildFragmentBlankPacth.isRecycled())) {
      ViewGroup llyt = (ViewGroup)this.mActivity.findViewById(R.id.llyt_vertical_blood_oxgen);
      if (llyt != null) {
        llyt.setBackgroundDrawable(null);
      }
      this.mBackNoCacheChildFragmentBlankPacth.recycle();
    }
    this.mBackNoCacheChildFragmentBlankPacth = null;
    super.onDestroy();
  }
}
