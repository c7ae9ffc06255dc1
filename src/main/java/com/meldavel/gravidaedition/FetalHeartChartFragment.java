/*
 * Shows a fetal heart chart for the record passed in the forward data, with paging, a loading
 * overlay and a reload prompt on failure. On each entry onInitial waits for layout, sizes
 * mAtlasView once, parses MonitorData and calls resetView. That leads to requestFileData, which
 * draws a local cached copy or fetches, converts, draws and stores the server data.
 * FragmentHandler handles message 9999 by hiding the overlay and showing the float bar on a timer.
 * mHashLeave is true while the page is shown, and onLeave clears it and drops pending 9999
 * messages.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.meldavel.framework.atlas.AtlasOrdinateView;
import com.meldavel.framework.atlas.AtlasView;
import com.meldavel.framework.atlas.AtlasViewBase;
import com.meldavel.framework.entity.FileData;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DensityUtil2;
import com.meldavel.framework.util.FileUtil;
import com.meldavel.framework.util.FragmentUtil;
import com.meldavel.framework.view.MyHorizontalScrollView;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.entity.MonitorData;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.FloatBar;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 胎心曲线
 * 
 */
public class FetalHeartChartFragment extends FragmentPageBase implements
		View.OnClickListener {
	
	private static final String ALERT_DIAlOG_ATLAS_RELOAD = "alert-dialog-atlas-reload";
	private String mSavePath;
	
	private DisplayMetrics mDisplayMetrics;
	private LinearLayout mLoadingHolder;
	private MyHorizontalScrollView mScrollView;
	private AtlasView mAtlasView;
	private FloatBar mFbPaging;
	private RelativeLayout mRlytHolder;
	private Gson mGson;
	private String mFileName;
	/**
	 * Set in onInitial when in cutover mode and cleared in onLeave; the success toast and the
	 * reload dialog appear only while it is true.
	 */
	private boolean mHashLeave = false;
	private MonitorData mMonitorData;
	private Handler mMainHandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fetal_heart_chart, container,
				false);
	}
	
	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		
		// Holds the fragment weakly so queued messages do not keep it alive; the same handler is
		// passed to mAtlasView in initAtlas.
		mMainHandler = new FragmentHandler(this);
		
		mDisplayMetrics = DensityUtil2.getDisplayMetrics(mActivity);
		mGson = new Gson();
		
		mFbPaging = (FloatBar) mActivity
				.findViewById(R.id.fb_fetal_heart_chart_paging);
		mFbPaging.setOnFloatBarClickListener(mOnFloatBarClickListener);
		
		mLoadingHolder = (LinearLayout) mActivity
				.findViewById(R.id.llyt_fetal_heart_chart_loading);
		
		TopBar tbTop = (TopBar) mActivity
				.findViewById(R.id.tbar_fetal_heart_chart_top);
		tbTop.setOnTopBarClickListener(mOnTopBarClickListener);

		mScrollView = (MyHorizontalScrollView) mActivity
				.findViewById(R.id.hsv_fetal_heart_chart_atlas_scroller);
		
		mAtlasView = (AtlasView) mActivity
				.findViewById(R.id.av_fetal_heart_chart_atlas);
		mAtlasView.setOnAtlasListener(mAtlasListener);
		mAtlasView.setOnClickListener(this);
		
		mScrollView.setOnScrollChangedListener(new MyHorizontalScrollView.ScrollChangedListener() {
			
			@Override
			public void onScrollChanged(MyHorizontalScrollView scrollView, int l,
					int t, int oldl, int oldt) {
				// Compares the scroll offset with the child width minus the viewport width to tell
				// end, start and middle positions; all three branches are empty, so scrolling has
				// no effect here.
				if (mScrollView.getChildAt(0).getWidth() - mScrollView.getWidth() == l) {
					//滚动条到达终点
				} else if(l == 0) {
					//滚动条到达起始位置
				} else {
					//滚动条处于中间位置
				}
			}
		});
	}
	
	/**
	 * 初始化图谱参数
	 */
	private void initAtlas() {
		// Runs once, with mRlytHolder acting as the already-initialised marker; it needs measured
		// view sizes, which is why onInitial calls it from inside mScrollView.post.
		if (mRlytHolder == null) {
			//mAtlasView布局
			mRlytHolder = (RelativeLayout) mActivity
					.findViewById(R.id.rlyt_fetal_heart_chart_holder);

			TopBar tbar = (TopBar) mActivity.findViewById(R.id.tbar_fetal_heart_chart_top);
			int width = mRlytHolder.getWidth();
			// Chart height is the holder height minus the top bar and the scroll view's bottom
			// padding, e.g. 1200 - 96 - 40 = 1064 px.
			int height = mRlytHolder.getHeight() - tbar.getHeight() - mScrollView.getPaddingBottom();
			mAtlasView.initParams(width, height, mActivity, mMainHandler);
			// The scroll bar stays off until FragmentHandler enables it when the first page is
			// ready, and it doubles as the marker for that first-time setup.
			mScrollView.setHorizontalScrollBarEnabled(false);
		}
	}

	@Override
	public void onInitial() {
		super.onInitial();
		if (getCutoverMode()) {
			mHashLeave = true;
			// Resets to the start so a newly shown record does not open at the previous scroll
			// offset.
			mScrollView.scrollTo(0, 0);
			mScrollView.post(new Runnable() {
				
				@Override
				public void run() {
					initAtlas();
					
					String json = getForwardData().getString("data");
					mMonitorData = mGson.fromJson(json, new TypeToken<MonitorData>() {}.getType());
					
					//用于监听图谱X轴单位时长(速度)
					if (MyApplication.getInstance().getAtlasSpeedChangeState()) {
						// A speed change made elsewhere is signalled through the app-wide flag;
						// the chart is redrawn once and the flag is cleared so the next entry does
						// not redraw again.
						mAtlasView.redraw();
						MyApplication.getInstance().setAtlasSpeedChangeState(false);
					}
					
					//前后两份数据不同时, 先释放mAtlasView中上一份数据
					if (mFileName != null && !mFileName.equals(mMonitorData.getFileName())) {
						// Passing null releases the old data when the record changes, so the
						// previous file's chart is not kept while the new one loads.
						mAtlasView.update(null);
					}
					
					//确保View中有数据
					resetView(mMonitorData.getFileName());
				}
			});
		}
	}
	
	/**
	 * 确保View中有数据
	 * @param fileName
	 */
	private void resetView(String fileName) {
		if (fileName != null) {
			// A load happens only for a new file name or when the view holds no data; re-entering
			// with the same file and data present keeps what is drawn, and a null name does
			// nothing.
			if (mFileName == null || !mFileName.equals(fileName)
					|| !mAtlasView.hasFileData()) {
				requestFileData(fileName);
			}
		}
	}

	/**
	 * 创建图谱
	 * @param fileName 新文件名
	 */
	private void requestFileData(String fileName) {
		//显示正在加载提示
		mLoadingHolder.setVisibility(View.VISIBLE);
		
		//请求新文件
		mFileName = fileName;
		// Captured per call so the response can be compared with mFileName, which a later request
		// may have changed in the meantime.
		final String requestFileName = fileName;
		
		//读取新文件
		FileData fileData = read(mFileName);
		// Tries the local copy first; read returns null when the file is missing, empty or in
		// neither known format.
		if (fileData != null) {
			//本地存在则直接刷新View
			mAtlasView.update(fileData);
		} else {
			//本地不存在则先获取Atlas原始数据, 后刷新View
			Map<String, String> params = new HashMap<String, String>();
			params.put("fileName", mFileName);
			
			new VolleyRequestBuilder<JsonObject>()
				.url(ApiUrl.getUrl("monitordata/GetAtlasData"))
				.headers(RequestParams.getHeaders())
				.params(RequestParams.getParams(params))
				.get(false)
				.responseListener(new ResponseListener2<JsonObject>(this) {
					@Override
					public void onResponse(JsonObject response) {
						// A response for a file that is no longer current is dropped, so a slow
						// earlier request cannot overwrite a newer chart.
						if (requestFileName.equals(mFileName)) {
							mRequestAtlasResponseListener.onResponse(response);
						}
					}
				})
				.errorListener(mRequestAtlasErrorResponseListener)
				.execute(mActivity, JsonObject.class);
		}
	}
	
	private ResponseListener2<JsonObject> mRequestAtlasResponseListener = new ResponseListener2<JsonObject>(
	this) {
		
		@Override
		public void onResponse(JsonObject response) {
			FileData fileData = null;
			try {
				JsonParser parser = new JsonParser();
				// The data field is a string holding a JSON array: four-value samples followed by
				// three trailer entries, the duration, the sampling rate and the monitoring date.
				JsonArray jsonArrayData = parser.parse(response.get("data").getAsString()).getAsJsonArray();
				int size = jsonArrayData.size();
				List<Byte> monitorData = new ArrayList<Byte>();
				
				int timeLong = jsonArrayData.get(size - 3).getAsInt(); 
				int samplingRate = jsonArrayData.get(size - 2).getAsInt();
				String monitorDate = jsonArrayData.get(size - 1).getAsString();
				// Copies samples four at a time, masking each to its low 8 bits, and the break
				// stops before a group can reach the trailer. For example, size 11 copies indices
				// 0–7 and stops at i = 8, while size 10 copies 0–3 and stops at i = 4, leaving 4–6
				// out.
				for (int i = 0; i < size - 2; i = i + 4) {
					//疑似判断, 勿删
					if (i + 4 >= size - 2) {
						break;
					}
					monitorData.add((byte) (jsonArrayData.get(i).getAsInt() & 0xff));
					monitorData.add((byte) (jsonArrayData.get(i + 1).getAsInt() & 0xff));
					monitorData.add((byte) (jsonArrayData.get(i + 2).getAsInt() & 0xff));
					monitorData.add((byte) (jsonArrayData.get(i + 3).getAsInt() & 0xff));
				}
				fileData = new FileData(samplingRate, monitorDate, monitorData, timeLong);
			} catch (Exception e) {
			}
			
			// Any exception during parsing leaves fileData null, which is reported like a network
			// error; on success the data is stored under mFileName so the next visit reads it
			// locally.
			if (fileData != null) {
				mAtlasView.update(fileData);
				//写入本地
				write(mFileName, fileData);
			} else {
				//提示请求失败
				requestFileDataFail();
			}
		}
	};
	
	private ErrorResponseListener mRequestAtlasErrorResponseListener = new ErrorResponseListener(
	this) {

		@Override
		public void onErrorResponse(int errCode, VolleyError error) {
			//提示请求失败
			requestFileDataFail();
		}
	};

	private FloatBar.OnFloatBarClickListener mOnFloatBarClickListener = new FloatBar.OnFloatBarClickListener() {

		@Override
		public void onTopLeftClick(View v) {
		}

		@Override
		public void onTopRightClick(View v) {
		}

		@Override
		public void onBottomLeftClick(View v) {
			// setPrePage returns false on the first page. On success the loading overlay is shown
			// and the view scrolls back to the start; FragmentHandler is what hides the overlay
			// again.
			if (mAtlasView.setPrePage()) {
				//创建新图谱
				mLoadingHolder.setVisibility(View.VISIBLE);
				mScrollView.scrollTo(0, 0);
			} else {
				ToastUtil.showText(mActivity, "已经是第一页.", 500);
			}
		}

		@Override
		public void onBottomRightClick(View v) {
			// Mirrors the previous-page case, where false means the last page is already shown.
			if (mAtlasView.setNextPage()) {
				//创建新图谱
				mLoadingHolder.setVisibility(View.VISIBLE);
				mScrollView.scrollTo(0, 0);
			} else {
				ToastUtil.showText(mActivity, "已经是最后一页.", 500);
			}
		}
	};

	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

		@Override
		public void onLeftClick(View v) {
			backFragment();
		}

		@Override
		public void onRightClick(View v) {
		}
	};

	@Override
	public void onClick(View v) {
		// Taps that come too close together are ignored, so a double tap does not open and then at
		// once close the bar.
		if (!ClickUtil.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.av_fetal_heart_chart_atlas:
				controlPageBar();
				break;
			default:
				break;
			}
		}
	}

	private PageBarTimeoutTask mPageBarTimeoutTask;
	private long PAGEBAR_SHOW_TIMEOUT = 3000;
	
	private Timer mPageBarTimeoutTimer = new Timer();

	private void controlPageBar() {
		// Toggles the bar. Closing it cancels the pending auto-hide, and opening it schedules a
		// new task that hides it after PAGEBAR_SHOW_TIMEOUT ms.
		if (mFbPaging.getDisplayStatus()) {
			// 关闭, 同时取消定时器.
			mFbPaging.controlMenu(false);
			if (mPageBarTimeoutTask != null) {
				mPageBarTimeoutTask.cancel();
			}
		} else {
			mFbPaging.controlMenu(true);
			// 启动定时器
			mPageBarTimeoutTask = new PageBarTimeoutTask();
			mPageBarTimeoutTimer.schedule(mPageBarTimeoutTask, PAGEBAR_SHOW_TIMEOUT);
		}
	}

	/**
	 * 隐藏paging条
	 */
	private void hidePageBar() {
		mFbPaging.controlMenu(false);
		if (mPageBarTimeoutTask != null) {
			mPageBarTimeoutTask.cancel();
		}
	}

	private class PageBarTimeoutTask extends TimerTask {
		@Override
		public void run() {
			// The timer runs on its own thread, so the hide is posted to the bar's UI thread.
			mFbPaging.post(new Runnable() {
				@Override
				public void run() {
					mFbPaging.controlMenu(false);
				}
			});
			cancel();
		}
	}
	
	private void showSucceedToast() {
		if (mHashLeave) {
			View toastLayout = mActivity.getLayoutInflater().inflate(R.layout.toast_succeed, (ViewGroup) mActivity.findViewById(R.id.llyt_toast_load_completed));
			ToastUtil.showView(mActivity, toastLayout, 500);
		}
	}
	
	/**
	 * 提示是否重新加载
	 */
	private void requestFileDataFail() {
		mLoadingHolder.setVisibility(View.GONE);
		if (mHashLeave) {
			// The dialog result comes back through onDialogDone under this tag.
			AlertDialogFragment.newInstance("提示", "图谱加载失败，是否重新加载？", "确定", "取消", false).show(getChildFragmentManager(), ALERT_DIAlOG_ATLAS_RELOAD);
		}
	}
	
	@Override
	public void onDialogDone(String tag, boolean cancelled, int button) {
		if (tag.equals(ALERT_DIAlOG_ATLAS_RELOAD)) {
			// Button -1 retries the same file through requestFileData; any other button leaves the
			// page.
			if (button == -1) {
				requestFileData(mFileName);
			} else {
				backFragment();
			}
		}
	}
	
	private static class FragmentHandler extends Handler {
		
		WeakReference<FetalHeartChartFragment> fragmentRef;
		
		public FragmentHandler(FetalHeartChartFragment fragment) {
			fragmentRef = new WeakReference<FetalHeartChartFragment>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9999:
				FetalHeartChartFragment fragment = fragmentRef.get();
				// Skips the work if the fragment has been collected or is no longer usable.
				if (FragmentUtil.isAvailable(fragment)) {
					//一页图谱创建完成后首次初始化纵坐标并启用水平滚动条
					if (!fragment.mScrollView.isHorizontalScrollBarEnabled()) {
						//enable 水平滚动条
						AtlasOrdinateView aovOrdinate = (AtlasOrdinateView) fragment.mActivity.findViewById(R.id.aov_fetal_heart_chart_atlas_ordinate);
						// Sets up the ordinate axis from the chart's scale values once, on the
						// first finished page; enabling the scroll bar then marks this as done.
						aovOrdinate.init(fragment.mAtlasView.getFhrY(), fragment.mAtlasView.getTocoY(), fragment.mAtlasView.getCellHeight(), fragment.mDisplayMetrics);
						fragment.mScrollView.setHorizontalScrollBarEnabled(true);
						fragment.mScrollView.setScrollbarFadingEnabled(true);
					}
					
					//隐藏正在加载提示
					fragment.mLoadingHolder.setVisibility(View.GONE);
					
					//显示加载成功
					fragment.showSucceedToast();
					
					// Top text shows the fetal movement count and bottom text shows current page
					// over total, e.g. 2/5.
					fragment.mFbPaging.setTopText("胎动: " + fragment.mAtlasView.getFmCount() + "次");
					fragment.mFbPaging.setBottomText(fragment.mAtlasView
							.getCurrentPage()
							+ "/"
							+ fragment.mAtlasView.getPageTotal());
					//显示paging, 启动定时器
					fragment.controlPageBar();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onLeave() {
		// Drops pending chart-ready messages so the bar and toast do not appear after leaving.
		mMainHandler.removeMessages(9999);
		mHashLeave = false;
		
		mLoadingHolder.setVisibility(View.GONE);
		hidePageBar();
	}
	
	private AtlasViewBase.OnAtlasListener mAtlasListener = new AtlasViewBase.OnAtlasListener() {
		
		@Override
		public int getSpeed() {
			return MyApplication.getInstance().getAtlasSpeed();
		}
	};
	
	@Override
	public void onDestroy() {
		if (mAtlasView != null) {
			mAtlasView.destroy();
		}
		// Stops the timer thread; it cannot schedule tasks again after this.
		mPageBarTimeoutTimer.cancel();
		super.onDestroy();
	}

	/**
	 * 写本地文件
	 * 
	 * @param fileData
	 */
	private boolean write(String filePath, FileData fileData) {
		// Serialises fileData to UTF-8 JSON. Below API 9 the encoded buffer's backing array can be
		// longer than its content, so only limit() bytes are copied.
		if (fileData != null) {
			byte[] jsonBytes = null;
			//API 9 以下版本
			if (ClickUtil.getSdkVersion() < 9) {
				ByteBuffer data = Charset.forName("UTF-8").encode(mGson.toJson(fileData));
				byte[] array = data.array();
				int leng = data.limit();
				jsonBytes = new byte[leng];
				System.arraycopy(array, 0, jsonBytes, 0, leng);
			} else {
				jsonBytes = mGson.toJson(fileData).getBytes(Charset.forName("UTF-8"));
			}
			// Nothing is written for empty output, and the result tells whether FileUtil wrote the
			// file.
			if (jsonBytes.length > 0) {
				return FileUtil.writeFile(mActivity, getSavePath(), filePath, jsonBytes);
			}
		}
		return false;
	}

	/**
	 * 读本地文件
	 * 
	 * @param filePath
	 * @return
	 */
	private FileData read(String filePath) {
		FileData fileData = null;
		byte[] bytes = FileUtil.readFile(mActivity, getSavePath(), filePath);
		if (bytes != null && bytes.length > 0) {
			// A leading '{' marks a JSON copy written by write, and any other file over 72 bytes
			// is read as BRT with a 72-byte header. A non-JSON file of 72 bytes or fewer gives
			// null.
			if (bytes[0] == '{') {
				String json = null;
				//API 11 以下版本
				if (ClickUtil.getSdkVersion() < 11) {
					// clear resets position to 0 and limit to capacity so decode reads the whole
					// buffer, and trim drops padding.
					ByteBuffer data = ByteBuffer.allocate(bytes.length);
					data.put(bytes);
					data.clear(); // 注意, 尽量避免解码后再使用put操作, 会有数据导致未知错误.
					json = Charset.forName("UTF-8").decode(data).toString().trim();
				} else {
					json = new String(bytes, Charset.forName("UTF-8"));
				}
				//json
				fileData = mGson.fromJson(json, new TypeToken<FileData>() {
				}.getType());
			} else if (bytes.length > 72){
				//BRT
				String monitorData = null;
				String timeLong = null;
				//API 11 以下版本
				if (ClickUtil.getSdkVersion() < 11) {
					// Header fields: bytes 32–51 hold the monitoring date text and bytes 52–71
					// hold the duration text, each trimmed of padding.
					ByteBuffer data = ByteBuffer.allocate(20);
					data.put(bytes, 32, 20);
					data.clear(); // 注意, 不要解码后再使用put操作, 会有数据导致未知错误.
					monitorData = Charset.forName("UTF-8").decode(data).toString().trim();
					
					data = ByteBuffer.allocate(20);
					data.put(bytes, 52, 20);
					data.clear(); // 注意, 不要解码后再使用put操作, 会有数据导致未知错误.
					timeLong = Charset.forName("UTF-8").decode(data).toString().trim();
				} else {
					monitorData = new String(bytes, 32, 20, Charset.forName("UTF-8")).trim();
					timeLong = new String(bytes, 52, 20, Charset.forName("UTF-8")).trim();
				}
				byte[] originData = new byte[bytes.length - 72];
				System.arraycopy(bytes, 72, originData, 0, originData.length);
				fileData = new FileData();
				fileData.setSamplingRate(2);
				fileData.setMonitorDate(monitorData);
				// Integer.valueOf throws NumberFormatException if the duration field is not a
				// plain integer.
				fileData.setTimeLong(Integer.valueOf(timeLong));
				List<Byte> monitorDatas = convertLocalData(originData);
				// An empty conversion leaves the monitor data unset rather than set to an empty
				// list.
				if (monitorDatas.size() > 0) {
					fileData.setMonitorData(monitorDatas);
				}
			}
		}
		return fileData;
	}
	
	/**
	 *BRT文件内胎心部分跳过前延时直接截取成json格式标准胎心
	 */
	private List<Byte> convertLocalData(byte[] originDataTmp) {
		List<Byte> monitorData = new ArrayList<Byte>();
		int originDataTmpLength = originDataTmp.length;
		// Each 8-byte record gives four bytes: bytes 4–6 as they are, then 16 if byte 7 equals 1
		// and 0 otherwise, so 16 input bytes give 8. The length must be a multiple of 8, or the
		// last record indexes past the end and throws.
		for (int i=0; i<originDataTmpLength; i=i+8) {
			monitorData.add(originDataTmp[i + 4]);
			monitorData.add(originDataTmp[i + 4 + 1]);
			monitorData.add(originDataTmp[i + 4 + 1 + 1]);
			if (originDataTmp[i + 4 + 1 + 1 + 1] == 1) {
				monitorData.add((byte) 16);    
			} else {
				monitorData.add((byte) 0);
			}
		}
		return monitorData;
	}
	
	/**
	 * 获取保存路径
	 * 
	 * @return
	 */
	private String getSavePath() {
		// Recomputed on every call, so read and write follow the current storage state. The
		// external directory is used only when media is mounted.
		boolean isSDValid = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSDValid) {
			mSavePath = Environment.getExternalStorageDirectory() + "/" + ClickUtil.getAppDirName(mActivity)
					+ "/monitordata/";
		} else {
			mSavePath = mActivity.getFilesDir().toString() + "/";
		}
		return mSavePath;
	}
}
