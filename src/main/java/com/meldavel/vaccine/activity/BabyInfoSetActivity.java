/*
 * Lets the user edit a baby's name, birthday, sex and weight through a list of tappable rows, each
 * opening a CustomeDialog that is built on first use and reused afterwards. BabyInfoSetPresenter
 * supplies the models and drives the page through the BabyInfoSetView callbacks: setPageData fills
 * both the pending-edit fields and the row values, the confirm methods copy a dialog's choice into
 * them, and saveData hands the pending values to the presenter. Rows 1 to 4 of mGroupList are
 * addressed by index throughout, so the divider must stay at 0 with name, birthday, sex and weight
 * after it in that order.
 */
package com.meldavel.vaccine.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.view.CustomeDialog;
import com.meldavel.framework.view.wheelview.adapter.ArrayWheelAdapter;
import com.meldavel.framework.view.wheelview.widget.DateWheelView;
import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.library.common.data.NumberRange;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.WheelViewStyles;
import com.meldavel.library.view.WeightDialogView;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListItemFactory;
import com.meldavel.library.view.grouplistview.GroupListViewAdapter;
import com.meldavel.library.view.grouplistview.GroupListViewItemClickListenerAdapter;
import com.meldavel.library.view.grouplistview.ResolveItemOperationOfCommon;
import com.meldavel.vaccine.R;
import com.meldavel.vaccine.binding.BabyInfoSetBaseBinding;
import com.meldavel.vaccine.binding.BabyInfoSetBinding;
import com.meldavel.vaccine.binding.BabyInfoSetButtonBinding;
import com.meldavel.vaccine.binding.BabyInfoSetDialogBaseBinding;
import com.meldavel.vaccine.binding.BabyInfoSetEditBinding;
import com.meldavel.vaccine.binding.BabyInfoSetBirthBinding;
import com.meldavel.vaccine.bean.BabyInfoItemBean;
import com.meldavel.vaccine.bean.BabyVaccineListBean;
import com.meldavel.vaccine.listener.BabyInfoSetView;
import com.meldavel.vaccine.presenter.BabyInfoSetPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 宝宝信息设置
 */
public class BabyInfoSetActivity extends BaseActivity implements BabyInfoSetView {
/**
 * Used both when showing the request-failure dialog and to pick its branch in dialogClickListener.
 */
private final String DIALOG_TAG_REQUEST_FAIL = "dialog_tag_request_fail";
private BabyInfoSetBinding mBinding;
private List<GroupListItem> mGroupList;

private BabyInfoSetPresenter mViewModel;
/**
 * Pending values that saveData sends; setPageData fills them and each confirm method replaces its
 * own one.
 */
private String mModifyName;
private String mModifyBirth;
/**
 * -1 means no sex is known yet; 0 stands for 女 and 1 for 男, the same mapping confirmSex and
 * showSexDialog use.
 */
private int mModifySex = -1;
/**
 * Kept at one tenth of the bean's stored weight, the same scale the weight dialog shows and
 * returns.
 */
private float mModifyWeight;

private AlertDialogFragment2 mRequestFailDialog;
private LoadingDialogFragment mLoadingDialog;

/**
 * Created lazily by the show methods; each confirm method does nothing while its dialog or view is
 * still null.
 */
private CustomeDialog mNameDialog, mBirthDialog, mSexDialog, mWeightDialog;
private EditText mETName;
private DateWheelView mBirthWheelView;

private WeightDialogView mWeightDialogView;
private WheelView mSexWheelView;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mBinding = DataBindingUtil.setContentView(this, R.layout.activity_baby_info_set);
	mViewModel = new BabyInfoSetPresenter(this, this);
	bindLifecycle(mViewModel);
	
	mBinding.setTopBarModel(mViewModel.getTopBarModel());
	mBinding.setBabyInfoSet(mViewModel.getModel());
	
	// Built once here and reused by showLoadingDialog and hideLoadingDialog.
	mLoadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(), "", getResources().getColor(R.color.alert_loading_dialog_color),
			getResources().getDimensionPixelSize(R.dimen.device_loading_size), true);
	
	// Rows are built before the presenter's listeners are attached; setPageData and the confirm
	// methods index into mGroupList and need all five items to exist.
	initPageData();
	
	mViewModel.setupListeners();
}

/**
 * 初始化页面数据
 */
private void initPageData() {
	mGroupList = new ArrayList<GroupListItem>();
	mGroupList.clear();
	
	BabyInfoSetButtonBinding footerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_baby_info_set_footer, null, false);
	footerBinding.setBabyInfoSet(mViewModel.getModel());
	mBinding.groupListView.addFooterView(footerBinding.getRoot());
	
	Drawable rightArrow = ContextCompat.getDrawable(this, R.drawable.ic_direction_right);
	
	// The divider takes index 0, so the editable rows sit at 1 to 4, the indices setPageData and
	// the confirm methods write to.
	mGroupList.add(GroupListItemFactory.createDividerItem());
	
	// Each row starts with an empty value that setPageData or a confirm method fills in later.
	mGroupList.add(new GroupListItem("姓名", "", rightArrow, new GroupListViewItemClickListenerAdapter() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, GroupListItem item, int pos, long id) {
			showNameDialog();
		}
	}));
	mGroupList.add(new GroupListItem("生日", "", rightArrow, new GroupListViewItemClickListenerAdapter() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, GroupListItem item, int pos, long id) {
			showBirthDialog();
		}
	}));
	mGroupList.add(new GroupListItem("性别", "", rightArrow, new GroupListViewItemClickListenerAdapter() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, GroupListItem item, int pos, long id) {
			showSexDialog();
		}
	}));
	mGroupList.add(new GroupListItem("体重", "", rightArrow, new GroupListViewItemClickListenerAdapter() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, GroupListItem item, int pos, long id) {
			showWeightDialog();
		}
	}));
	mBinding.groupListView.setAdapter(new GroupListViewAdapter(AppFramework.getApplication().getApplicationContext(), mBinding.groupListView, mGroupList));
}

/**
 * 显示请稍后Dialog
 */
@Override
public void showLoadingDialog() {
	mLoadingDialog.showWithMessage(getSupportFragmentManager(), "", "请稍后...");
}

/**
 * 隐藏请稍后Dialog
 */
@Override
public void hideLoadingDialog() {
	mLoadingDialog.dismissAllowingStateLoss();
}

@Override
public void showRequestFailDialog() {
	// Built once, not cancelable, and its button result goes to dialogClickListener; later
	// failures show the same instance.
	if (mRequestFailDialog == null) {
		mRequestFailDialog = new AlertDialogFragment2.Builder(this).setContent("网络请求失败，请稍后再试").setPositiveText("知道了").setCancelable(false).setListener(dialogClickListener).create();
	}
	mRequestFailDialog.show(getSupportFragmentManager(), DIALOG_TAG_REQUEST_FAIL);
}

@Override
public void setPageData(BabyInfoItemBean bean) {
	// A null bean leaves both the rows and the pending values unchanged.
	if (bean != null) {
		mModifyName = bean.getRealName();
		mModifyBirth = bean.getBirthday();
		// An empty sex gives -1; a non-numeric one makes Integer.parseInt throw
		// NumberFormatException.
		mModifySex = TextUtils.isEmpty(bean.getSex()) ? -1 : Integer.parseInt(bean.getSex());
		// The stored weight is divided by ten: 35 becomes 3.5, and the row shows "3.5".
		mModifyWeight = bean.getWeight() / 10f;
		
		String birth = bean.getBirthday();
		
		// Keeps only the text before the first space, so a "yyyy-MM-dd HH:mm:ss" value shows as
		// "yyyy-MM-dd".
		if (!TextUtils.isEmpty(birth) && birth.contains(" ")) {
			birth = birth.split(" ")[0];
		}
		// Only "0" shows 女; any other value, including an empty one that left mModifySex at -1,
		// shows 男.
		String sex = "0".equals(bean.getSex()) ? "女" : "男";
		
		((ResolveItemOperationOfCommon) mGroupList.get(1).getItemOperation()).setValue(bean.getRealName());
		((ResolveItemOperationOfCommon) mGroupList.get(2).getItemOperation()).setValue(birth);
		((ResolveItemOperationOfCommon) mGroupList.get(3).getItemOperation()).setValue(sex);
		((ResolveItemOperationOfCommon) mGroupList.get(4).getItemOperation()).setValue(String.valueOf(bean.getWeight() / 10f));
		
	}
}

@Override
public void confirmName() {
	if (mNameDialog != null && mETName != null) {
		mNameDialog.dismiss();
		
		// Empty input is kept as an empty name rather than restoring the previous one.
		mModifyName = mETName.getText().toString();
		((ResolveItemOperationOfCommon) mGroupList.get(1).getItemOperation()).setValue(mModifyName);
		
	}
}

@Override
public void confirmBirth() {
	if (mBirthDialog != null && mBirthWheelView != null) {
		mBirthDialog.dismiss();
		
		// Trimmed the same way as in setPageData, so mModifyBirth holds only the date part that
		// showBirthDialog parses with "yyyy-MM-dd".
		String birth = mBirthWheelView.getCurrentValue();
		
		if (!TextUtils.isEmpty(birth) && birth.contains(" ")) {
			birth = birth.split(" ")[0];
		}
		mModifyBirth = birth;
		((ResolveItemOperationOfCommon) mGroupList.get(2).getItemOperation()).setValue(birth);
		
	}
}

@Override
public void confirmSex() {
	if (mSexDialog != null && mSexWheelView != null) {
		mSexDialog.dismiss();
		
		String sex = mSexWheelView.getSelectionItem().toString();
		// Any label other than 女 is stored as 1.
		mModifySex = !sex.equals("女") ? 1 : 0;
		((ResolveItemOperationOfCommon) mGroupList.get(3).getItemOperation()).setValue(sex);
		
	}
}

@Override
public void confirmWeight() {
	if (mWeightDialog != null && mWeightDialogView != null) {
		mWeightDialog.dismiss();
		
		// The dialog already works at the row's scale, so no division by ten is applied here.
		mModifyWeight = mWeightDialogView.getSelectValue();
		
		((ResolveItemOperationOfCommon) mGroupList.get(4).getItemOperation()).setValue(String.valueOf(mModifyWeight));
		
	}
}

@Override
public void saveData() {
	// initPageData leaves five items, so this passes once the page is built; a sex of -1 or a null
	// name or birthday is sent on unchanged.
	if (mGroupList.size() > 3) {
		mViewModel.saveBabyInfo(mModifyName, mModifyBirth, mModifySex, mModifyWeight);
	}
}

@Override
public void saveSuccess(BabyVaccineListBean vaccineBean) {
	Intent intent = getIntent();
	// Without a "finish" extra the page just returns a result.
	boolean finish = false;
	if (intent != null && intent.hasExtra("finish")) {
		finish = intent.getBooleanExtra("finish", false);
	}
	// When true, the vaccine list opens with the saved result under "babyVaccine"; otherwise the
	// caller gets result code 1100, and the page closes in both cases.
	if (finish) {
		Intent nextIntent = new Intent(this, BabyVaccineListActivity.class);
		nextIntent.putExtra("babyVaccine", vaccineBean);
		startActivity(nextIntent);
	} else {
		setResult(1100);
	}
	finish();
}

private void showNameDialog() {
	// Built once; later opens reuse the dialog and its EditText.
	if (mNameDialog == null) {
		BabyInfoSetEditBinding nameBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_baby_info_set_name_dialog, null, false);
		nameBinding.setBabyInfoSet(mViewModel.getModel());
		mNameDialog = new CustomeDialog(this, R.style.CustomDialog, nameBinding.getRoot());
		mETName = nameBinding.editText;
	}
	if (mETName != null) {
		// Refilled on every open with the pending name and the cursor at its end; a null or empty
		// name gives an empty field at position 0.
		mETName.setText(!TextUtils.isEmpty(mModifyName) ? mModifyName : "");
		mETName.setSelection(!TextUtils.isEmpty(mModifyName) ? mModifyName.length() : 0);
	}
	mNameDialog.show();
}

private void showBirthDialog() {
	if (mBirthDialog == null) {
		BabyInfoSetBirthBinding birthBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_baby_info_set_birth_dialog, null, false);
		birthBinding.setBabyInfoSet(mViewModel.getModel());
		mBirthDialog = new CustomeDialog(this, R.style.CustomDialog, birthBinding.getRoot());
		mBirthWheelView = birthBinding.dateWheelView;
	}
	if (mBirthWheelView != null) {
		// When parsing yields null, the current time is used as the starting selection.
		Date d = DateUtils.parseDate(mModifyBirth, "yyyy-MM-dd");
		if (null == d) {
			d = new Date(System.currentTimeMillis());
		}
		long minDate = mBirthWheelView.getMinDate().getTime();
		long maxDate = mBirthWheelView.getMaxDate().getTime();
		// Clamps into the wheel's range: a date before getMinDate moves to the minimum and one
		// after getMaxDate to the maximum.
		if (d.getTime() < minDate) {
			d.setTime(minDate);
		} else if (d.getTime() > maxDate) {
			d.setTime(maxDate);
		}
		mBirthWheelView.setSelection(d);
	}
	mBirthDialog.show();
}

private void showSexDialog() {
	// Adapter, skin, data and style are applied only on the first open.
	if (mSexDialog == null) {
		BabyInfoSetBaseBinding sexBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_baby_info_set_sex_dialog, null, false);
		sexBinding.setBabyInfoSet(mViewModel.getModel());
		mSexWheelView = sexBinding.sexWheelView;
		mSexWheelView.setWheelAdapter(new ArrayWheelAdapter<String>(this));
		mSexWheelView.setSkin(WheelView.Skin.Holo);
		mSexWheelView.setWheelData(NumberRange.getSexList());
		mSexWheelView.setStyle(WheelViewStyles.createWheelStyle(this));
		mSexDialog = new CustomeDialog(this, R.style.CustomDialog, sexBinding.getRoot());
	}
	if (mSexWheelView != null) {
		// With -1, the wheel keeps whatever it showed last.
		if (mModifySex == 0 || mModifySex == 1) {
			String modifySex = (mModifySex == 0) ? "女" : "男";
			// If the label is not found in getSexList, position 0 is selected.
			int pos = 0;
			List<String> sexList = NumberRange.getSexList();
			for (int i = 0; i < sexList.size(); i++) {
				if (modifySex.equals(sexList.get(i))) {
					pos = i;
					break;
				}
			}
			mSexWheelView.setSelection(pos);
		}
	}
	mSexDialog.show();
}

private void showWeightDialog() {
	if (mWeightDialog == null) {
		BabyInfoSetDialogBaseBinding weightBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_baby_info_set_weight_dialog, null, false);
		weightBinding.setBabyInfoSet(mViewModel.getModel());
		mWeightDialogView = weightBinding.weightDialog;
		// The 0 to 36 range is set once, while the pending weight is pushed in on every open.
		mWeightDialogView.setRangeValue(0f, 36f);
		mWeightDialog = new CustomeDialog(this, R.style.CustomDialog, weightBinding.getRoot());
	}
	if (mWeightDialogView != null) {
		mWeightDialogView.setSelectValue(mModifyWeight);
	}
	mWeightDialog.show();
}

/**
 * 弹窗点击回调
 */
private AlertDialogClickListener dialogClickListener = (tag, which) -> {
	// Only the request-failure tag is handled; other tags are ignored.
	switch (tag) {
		case DIALOG_TAG_REQUEST_FAIL:
			switch (which) {
				// A which of -1 closes the page; any other value leaves it open.
				case -1:
					finish();
					break;
				default:
					break;
			}
			break;
	}
};
}
