/*
 * Drives the screenshot share screen. bind loads the bitmap from the "filePath" extra into the
 * preview, selects the first face, builds the tab row, and sets up a horizontal face list. A tab
 * change swaps the adapter's icons and the faceDescs labels together. Both tab changes and face
 * clicks go through refreshFace, which writes the label and icon into ScreenShortModel, and the
 * bound views then update. The top-bar right action saves the layout as a JPEG and shares it
 * through the handler, so bind must run before either tab or share actions.
 */
package com.meldavel.library.ui.screenshort.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.meldavel.framework.util.StorageUtil;
import com.meldavel.library.R;
import com.meldavel.library.databinding.ScreenShortBinding;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.ui.base.LifecycleActivity;
import com.meldavel.library.ui.screenshort.adapter.ScreenShortAdapter;
import com.meldavel.library.ui.screenshort.faces.FaceResources;
import com.meldavel.library.ui.screenshort.faces.ScreenShareHelper;
import com.meldavel.library.ui.screenshort.model.ScreenShortModel;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.google.android.material.tabs.TabLayout;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenShortPresenter extends TopBarViewModel {
	private ScreenShortModel model;

	private ScreenShortAdapter adapter;

	private ScreenShortBinding binding;

	private WbShareHandler shareHandler;

	/**
	 * Runs parallel to the adapter's current icon array: the label at index i describes icon i.
	 */
	private List<String> faceDescs = new ArrayList<>();

	/**
	 * Tab indexes 1 to 3 are the three face sets; the icon-less tabs at 0 and 4 never become
	 * current.
	 */
	private int currentTab = 1;

	private int[] tabIconIds = {
			R.drawable.ic_screen_short_face1_1,
			R.drawable.ic_screen_short_face2_1,
			R.drawable.ic_screen_short_face3_1,
	};


	public ScreenShortPresenter(BaseActivity context) {
		super(context);
		model = new ScreenShortModel();
	}

	public void bind(ScreenShortBinding binding, WbShareHandler shareHandler) {
		this.binding = binding;
		this.shareHandler = shareHandler;
		Intent intent = ((LifecycleActivity) getContext()).getIntent();
		if (intent != null) {
			// The screenshot file path comes from the "filePath" extra; the preview just stores
			// this bitmap until its next draw.
			Bitmap bitmap = ScreenShareHelper.loadBitmap(intent.getExtras().getString("filePath"));
			this.binding.screenShortView.setShortBitmap(bitmap);
		}

		//微博表情
		model.setFaceDesc(getContext().getString(R.string.screen_short_face1_1));
		// The initial selection is set before any tab event and uses the same drawable as
		// tabIconIds[0].
		model.setFaceIcon(AppCompatResources.getDrawable(getContext(), R.drawable.ic_screen_short_face1_1));

		//初始化tabLayout
		TabLayout tabLayout = this.binding.tabLayout;
		//无图标,当tab用
		tabLayout.addTab(tabLayout.newTab());

		//tab对应的图标设置
		TabLayout.Tab tab;
		for (int i = 0; i < tabIconIds.length; i++) {
			tab = tabLayout.newTab().setIcon(tabIconIds[i]);
			tabLayout.addTab(tab);
		}

		// The trailing empty tab takes index 4, one past tabIconIds.length.
		tabLayout.addTab(tabLayout.newTab());

		//tab之间加分割线
		LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
		// The dividers are drawn by the tab strip, the first child of the TabLayout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
			linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tablayout_divider_view));
		}

		// The listener is added only after all tabs exist, so building the tabs fires no selection
		// callback.
		tabLayout.addOnTabSelectedListener(tabListener);

		//RecycleView初始化
		adapter = new ScreenShortAdapter(getContext(), FaceResources.getFace1Icons());
		// A single-row horizontal grid lays the face icons out in one scrolling line.
		this.binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
		this.binding.recyclerView.setAdapter(adapter);
		adapter.setItemClickListener(itemClickListener);
		// These are the labels for set 1, matching the icons the adapter starts with.
		faceDescs.addAll(FaceResources.getFace1Labels());
	}

	private ScreenShortAdapter.IItemClickListener itemClickListener = position -> onFaceSelected(position);

	private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			int position = tab.getPosition();
			// Selecting the empty tab 0 or 4 returns early. For example, position 4 is greater
			// than 3, so the current set and the current face stay as they were.
			if (position < 1 || position > tabIconIds.length) {
				return;
			}
			currentTab = position;
			faceDescs.clear();
			if (currentTab == 1) {
				adapter.setFaceResIds(FaceResources.getFace1Icons());
				faceDescs.addAll(FaceResources.getFace1Labels());
			} else if (currentTab == 2) {
				adapter.setFaceResIds(FaceResources.getFace2Icons());
				faceDescs.addAll(FaceResources.getFace2Labels());
			} else if (currentTab == 3) {
				adapter.setFaceResIds(FaceResources.getFace3Icons());
				faceDescs.addAll(FaceResources.getFace3Labels());
			}
			//选中第一个
			refreshFace(0);
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {

		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {

		}
	};

	@Override
	protected void onTopBarRightAction() {
		// The file name is the current time in milliseconds plus ".jpg", under the storage root
		// path.
		String imagePath = StorageUtil.getRootPath() + "/sdcard/" + System.currentTimeMillis() + ".jpg";
		ScreenShareHelper.saveViewAsJpeg(binding.screenShortLayout, new File(imagePath));
		// The JPEG written just above is what gets passed on for sharing.
		ScreenShareHelper.shareToWeibo(getContext(), null, false, imagePath, "www.baidu.com", shareHandler);
	}

	public ScreenShortModel getModel() {
		return model;
	}

	private void refreshFace(int position) {
		// This default applies only if currentTab were outside 1 to 3, which tabListener never
		// allows.
		int iconId = R.drawable.ic_screen_short_face1_1;

		if (currentTab == 1) {
			iconId = FaceResources.getFace1Icons()[position];
		} else if (currentTab == 2) {
			iconId = FaceResources.getFace2Icons()[position];
		} else if (currentTab == 3) {
			iconId = FaceResources.getFace3Icons()[position];
		}

		// position indexes both faceDescs and the current set's icon array, so the two must have
		// equal length.
		model.setFaceDesc(faceDescs.get(position));
		model.setFaceIcon(AppCompatResources.getDrawable(getContext(), iconId));
	}

	/**
	 * 刷新所选择表情的描述
	 *
	 * @param position 所选表情的位置
	 */
	private void onFaceSelected(int position) {
		refreshFace(position);
	}
}
