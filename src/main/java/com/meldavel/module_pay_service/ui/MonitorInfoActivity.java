/*
 * Shows and edits one person's monitoring profile, held in a single MonitorInfo that the view
 * model loads, the data binding displays and a set of bottom dialogs edits. loadData asks the view
 * model for the data, and its observer fills in defaults (an empty object on null, the China flag,
 * the ID hint, second-contact visibility) before binding it. Each row opens its own dialog, and
 * most successful entries open the next field's dialog, so editing runs as a chain from name
 * through nationality, documents and address to the contacts. The save button runs checkArguments
 * before writing the real name locally and passing the data to the view model, and onPause stores
 * the current edits in UserStorage. fromSetting, read from the intent, sets the binding's editable
 * flag, stops the chain after the detailed address and drops the contact checks.
 */
package com.meldavel.module_pay_service.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.log.Logger;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.library.util.dic.DicRepository;
import com.meldavel.library.view.dialog.EditDialog;
import com.meldavel.library.view.dialog.WheelViewDialog;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.databinding.MonitorInfoBinding;
import com.meldavel.module_pay_service.ui.viewModule.MonitorInfoViewModule;
import com.meldavel.storage.BuyServiceResponse;
import com.meldavel.storage.MonitorInfo;
import com.meldavel.storage.PayServiceInfo;
import com.meldavel.storage.dic.KeyValueContentDic;
import com.meldavel.storage.dic.KeyValueDic;
import com.meldavel.storage.dic.StringContentDic;
import com.meldavel.user.AppConfig;
import com.meldavel.user.UserStorage;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/pay_service/monitor_info_activity")
public class MonitorInfoActivity extends LoadingActivity<MonitorInfoViewModule, MonitorInfoBinding> implements DialogInterface.OnDismissListener {

    /**
     * Set from the intent extra of the same name by ARouter.inject in onCreate; when true, the
     * detailed-address dialog does not continue to the contacts and checkArguments skips every
     * emergency-contact rule.
     */
    @Autowired(name = "fromSetting")
    public boolean fromSetting;
    /**
     * Working copy shared by the binding, every dialog, the save button and onPause; it stays null
     * until the view model first delivers data, and the dialogs read it without a null check, so
     * they rely on that delivery having happened.
     */
    private MonitorInfo mMonitorInfo;
    /**
     * Black overlay created on first use and added to the base container; its alpha stands in for
     * dialog dimming, since every dialog here sets its own dim amount to 0.
     */
    private View mAlphaView;

    @Override
    protected TopBarConfig setTitleConfig() {
        // Save is ignored until data has loaded, and checkArguments shows the first failing rule
        // as a warning and blocks the save.
        return new TopBarConfig.Builder().useBackButton().setTitle("监护信息").setRightText("保存", v -> {
            if(mMonitorInfo != null && checkArguments()) {
                // The profile is turned into a BuyServiceResponse once, and the same object
                // supplies the name for the local gravida record and the payload for the view
                // model.
                BuyServiceResponse buyServiceResponse = mMonitorInfo.parseBuyServiceResponse();
                GravidaDao gravidaDao = new GravidaDao();
                gravidaDao.updateRealName(UserStorage.getGravidaId(), buyServiceResponse.getName());
                mViewModel.updateMonitorInfo(buyServiceResponse);
            }
        }).build();
    }

    /**
     * Any PayEvent whose data code is 0 or above 20000 closes this screen; other codes leave it
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventBusCome(PayEvent event) {
        if(event.getData().getCode() == 0 || event.getData().getCode() > 20000) {
            finish();
        }
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_monitor_info;
    }

    /**
     * The flag is the inverse of dimming: true makes the overlay fully transparent (alpha 0),
     * false darkens the page with black at alpha 0.7; each dialog passes false before it shows and
     * the dismiss handlers pass true.
     */
    public void setActivityAlpha(boolean alpha) {
        Logger.log(alpha + "");
        // Created at most once, so repeated dialogs reuse a single overlay instead of stacking
        // views in the container.
        if(mAlphaView == null) {
            mAlphaView = new View(this);
            mAlphaView.setBackgroundColor(Color.BLACK);
            mBaseBinding.container.addView(mAlphaView);
        }

        if(alpha) {
            mAlphaView.setAlpha(0f);
        } else {
            mAlphaView.setAlpha(0.7f);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything reads fromSetting, including the setIsEditable call at the end
        // of this method and the dialogs' branches.
        ARouter.getInstance().inject(this);
        DicRepository.getInstance().updateDic();

        mBindingView.nameRow.setOnClickListener(v -> showNameDialog());
        mBindingView.nationalityRow.setOnClickListener(v -> showNationDialog());
        mBindingView.identityRow.setOnClickListener(v -> showEthnicDialog());
        mBindingView.cultureRow.setOnClickListener(v -> showCultureDialog());
        mBindingView.idCardRow.setOnClickListener(v -> showIdCardDialog());
        mBindingView.addressRow.setOnClickListener(v -> showAddressDialog());
        mBindingView.detailedAddressRow.setOnClickListener(v -> showDetailedAddressDialog());
        mBindingView.linkmanNameRow.setOnClickListener(v -> showLinkmanNameDialog());
        mBindingView.linkmanRelationRow.setOnClickListener(v -> showLinkmanRelationDialog());
        mBindingView.linkmanPhoneRow.setOnClickListener(v -> showLinkmanPhoneDialog());
        mBindingView.otherLinkmanNameRow.setOnClickListener(v -> showOtherLinkmanNameDialog());
        mBindingView.otherLinkmanRelationRow.setOnClickListener(v -> showOtherLinkmanRelationDialog());
        mBindingView.otherLinkmanPhoneRow.setOnClickListener(v -> showOtherLinkmanPhoneDialog());

        // Toggles the second contact: when hidden it is shown and the button turns into a delete
        // icon, otherwise it is hidden again, the icon goes back to add and replace() is called on
        // the profile.
        mBindingView.addLinkmanButton.setOnClickListener(v -> {
            if(mMonitorInfo.isHideOtherLinkman()) {
                mBindingView.addLinkmanButton.setImageResource(R.drawable.ic_delete);
                mMonitorInfo.setHideOtherLinkman(false);
                // Delayed by 300 ms so the newly shown rows are laid out before the scroll view
                // jumps to its bottom.
                mBindingView.deleteLinkmanButton.postDelayed(() -> mBindingView.scrollView.fullScroll(View.FOCUS_DOWN), 300);
            } else {
                mBindingView.addLinkmanButton.setImageResource(R.drawable.ic_add);
                mMonitorInfo.setHideOtherLinkman(true);
                mMonitorInfo.replace();
            }
        });

        // Hides the second contact rows and resets the add button to ic_add, so the next add tap
        // shows them again.
        mBindingView.deleteLinkmanButton.setOnClickListener(v -> {
            mBindingView.addLinkmanButton.setImageResource(R.drawable.ic_add);
            mMonitorInfo.setHideOtherLinkman(true);
        });

        // Runs on each delivery from the view model; a null result becomes an empty MonitorInfo,
        // so every later step and the save path work on a non-null object.
        mViewModel.monitorInfoData.observe(this, monitorInfoData -> {
            if(monitorInfoData == null) {
                monitorInfoData = new MonitorInfo();
            }

            //是否是中国人
            monitorInfoData.setChina("中国".equals(monitorInfoData.getNation()));
            //设置身份证/护照提示语
            monitorInfoData.setIdCardHint("外籍".equals(monitorInfoData.getNation()) ?
                    "请输入您的护照号码" : "请输入您的身份证号码");
            // Replacing the shared reference means the dialogs opened afterwards edit this
            // delivered object rather than any earlier one.
            mMonitorInfo = monitorInfoData;

            //设置是否隐藏第二联系人
            mMonitorInfo.setHideOtherLinkman(TextUtils.isEmpty(mMonitorInfo.getOtherLinkmanName()));
            mBindingView.setMonitorInfo(mMonitorInfo);

            // The icon is only changed for the shown case; a hidden section keeps whatever icon
            // the add button already has.
            if(!mMonitorInfo.isHideOtherLinkman()) {
                mBindingView.addLinkmanButton.setImageResource(R.drawable.ic_delete);
            }
        });

        // When the view model delivers an assessment list, the questionnaire screen is opened with
        // its answer and last-modified time plus the profile's assessment record id; a null result
        // is ignored.
        mViewModel.assessListData.observe(this, assessListResult -> {
            if (assessListResult == null) {
                return;
            }

            QuestionnaireActivity.start(this, assessListResult.getAnswer(), mMonitorInfo.getAssessmentRecordId(),
                    "1", assessListResult.getLastModifyTime());
        });

        // fromSetting is already injected here, so the layout receives the intent's value.
        mBindingView.setIsEditable(fromSetting);
    }

    @Override
    protected void loadData() {
        mViewModel.loadMonitorInfo();
    }

    //弹出姓名的编辑框
    private void showNameDialog() {
        // Dims the page before the bottom dialog appears; onDismiss, registered below, clears it
        // again.
        setActivityAlpha(false);
        new EditDialog.EditDialogBuilder()
                .setTitle("姓名")
                .setHint("请输入姓名")
                .setDimAmount(0f)
                .setDismissDelay(500)
                .setWindowAnimations(R.style.ButtonStyle)
                .setInputText(mMonitorInfo.getName())
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setBottom(true)
                .setOnFinishListener(data -> {
                    // Returning false after a warning leaves the name unchanged and stops the
                    // chain; only a non-empty name that NameValidator accepts is stored and leads
                    // on to the nationality picker.
                    if (TextUtils.isEmpty(data)) {
                        showWarnSnackBar("请输入姓名");
                        return false;
                    } else if (!NameValidator.isValidName(data)) {
                        showWarnSnackBar("您输入的姓名不合法");
                        return false;
                    } else {
                        mMonitorInfo.setName(data);
                    }

                    showNationDialog();
                    return true;
                })
                .setOnDismissListener(this)
                .show(getSupportFragmentManager());
    }

    //弹出国籍的编辑框
    private void showNationDialog() {
        // Without a loaded nationality dictionary the picker is skipped entirely, which also ends
        // any chain that led here.
        KeyValueContentDic nationDic = AppConfig.getNationDic();
        if (nationDic == null) {
            return;
        }

        List<KeyValueDic> keyValueDics = nationDic.getContent();

        // Preselects the entry whose text equals the saved nation, falling back to the first entry
        // when nothing is saved or nothing matches.
        int index = 0;
        if (mMonitorInfo.getNation() != null) {
            for (int i = 0; i < keyValueDics.size(); i++) {
                if (keyValueDics.get(i).getText().equals(mMonitorInfo.getNation())) {
                    index = i;
                    break;
                }
            }
        }

        setActivityAlpha(false);
        new WheelViewDialog.WheelViewDialogBuilder<KeyValueDic>()
                .setInline(false)
                .setDimAmount(0f)
                .setDelay(500)
                .setTitle("国籍")
                .setOnDismissListener(this)
                .setSelectedIndexes(new int[]{index})
                .setItems(keyValueDics)
                .setOnFinishListener((keyValueDic, firstIndex, secondIndex, thirdIndex) -> {
                    // The hint is recomputed from the picked text: "中国" gets the ID-card hint, any
                    // other nation the passport hint.
                    mMonitorInfo.setNation(keyValueDic.getText());
                    mMonitorInfo.setIdCardHint("中国".equals(mMonitorInfo.getNation()) ?
                            "请输入您的身份证号码" : "请输入您的护照号码");
                    // Branches on the isChina flag: when it is true the ethnicity picker comes
                    // next, otherwise ethnicity is skipped and the chain goes straight to
                    // education level.
                    if(mMonitorInfo.isChina()) {
                        showEthnicDialog();
                    } else {
                        showCultureDialog();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 民族选择弹框
     */
    private void showEthnicDialog() {
        // Same skip-on-missing-dictionary rule as the nationality picker; the wheel starts on the
        // saved ethnicity or on index 0.
        KeyValueContentDic ethnicDic = AppConfig.getEthnicDic();
        if (ethnicDic == null) {
            return;
        }

        List<KeyValueDic> items = ethnicDic.getContent();

        int index = 0;
        if(mMonitorInfo.getEthnic() != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getText().equals(mMonitorInfo.getEthnic())) {
                    index = i;
                    break;
                }
            }
        }
        setActivityAlpha(false);
        new WheelViewDialog.WheelViewDialogBuilder<KeyValueDic>()
                .setInline(false)
                .setItems(items)
                .setTitle("民族")
                .setOnDismissListener(this)
                .setDimAmount(0f)
                .setDelay(500)
                .setSelectedIndexes(new int[]{index})
                .setOnFinishListener((item, firstIndex, secondIndex, thirdIndex) -> {
                    mMonitorInfo.setEthnic(item.getText());
                    showCultureDialog();
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 文化程度
     */
    private void showCultureDialog() {
        StringContentDic ethnicDic = AppConfig.getCultureDic();
        if (ethnicDic == null) {
            return;
        }

        List<String> items = ethnicDic.getContent();
        // The default is the position of "本科" in the list, which is -1 when that entry is absent;
        // a saved culture that matches an entry overrides it.
        int index = items.indexOf("本科");

        if(mMonitorInfo.getCulture() != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(mMonitorInfo.getCulture())) {
                    index = i;
                    break;
                }
            }
        }
        setActivityAlpha(false);
        new WheelViewDialog.WheelViewDialogBuilder<String>()
                .setInline(false)
                .setItems(items)
                .setDimAmount(0f)
                .setDelay(500)
                .setOnDismissListener(this)
                .setTitle("文化程度")
                .setSelectedIndexes(new int[]{index})
                .setOnFinishListener((item, firstIndex, secondIndex, thirdIndex) -> {
                    // The picked string is stored as-is, and the chain continues to the
                    // document-number dialog.
                    mMonitorInfo.setCulture(item);
                    showIdCardDialog();
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 身份证号码输入弹框
     */
    private void showIdCardDialog() {
        setActivityAlpha(false);
        // The hint follows the isChina flag, while the hint stored on the profile follows the
        // nation text.
        String hint = mMonitorInfo.isChina() ? "请输入您的身份证号码" : "请输入您的护照号码";

        // Input is capped at 18 characters, limited to ASCII letters and digits, and uses the
        // password variation; each failure path warns and returns false so the value is kept
        // unchanged.
        new EditDialog.EditDialogBuilder()
                .setTitle("证件号码")
                .setHint(hint)
                .setDimAmount(0f)
                .setDismissDelay(500)
                .setOnDismissListener(this)
                .setMaxLength(18)
                .setInputText(mMonitorInfo.getIdCard())
                .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setDigits("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890")
                .setBottom(true)
                .setOnFinishListener(data -> {
                    if (TextUtils.isEmpty(data)) {
                        showWarnSnackBar("请输入证件号码");
                        return false;
                    } else if(!TextUtils.isEmpty(mMonitorInfo.getNation()) && !NameValidator.isValidIdCard(data, mMonitorInfo.isChina())) {
                        showWarnSnackBar("您输入的证件号码不正确");
                        return false;
                    } else {
                        mMonitorInfo.setIdCard(data);
                    }

                    showAddressDialog();
                    return true;
                }).show(getSupportFragmentManager());
    }

    //选择地址
    private void showAddressDialog() {

        // A three-level picker; each top-level entry's sub-data holds the second level, whose
        // sub-data holds the third.
        KeyValueContentDic addressDic = AppConfig.getAddressDic();
        if (addressDic == null) {
            return;
        }

        List<KeyValueDic> keyValueDics = addressDic.getContent();

        //设置默认值
        int index1 = 0;
        int index2 = 0;
        int index3 = 0;

        // The saved location is a "/"-separated text path, e.g. "A/B/C" splits into three parts,
        // each matched by text against its level to find the wheel positions.
        if (!TextUtils.isEmpty(mMonitorInfo.getLocation())) {
            String[] addresses = mMonitorInfo.getLocation().split("/");

            if (addresses.length > 0) {
                for (int i = 0; i < keyValueDics.size(); i++) {
                    if (keyValueDics.get(i).getText().equals(addresses[0])) {
                        index1 = i;
                        break;
                    }
                }
            }

            // The second level is searched under index1, so if the first part matched nothing the
            // search runs under the first top-level entry.
            if (addresses.length > 1) {
                for (int i = 0; i < keyValueDics.get(index1).getSubData().size(); i++) {
                    if (keyValueDics.get(index1).getSubData().get(i).getText().equals(addresses[1])) {
                        index2 = i;
                        break;
                    }
                }
            }

            // Likewise the third level is looked up under index1 and index2, each of which stays 0
            // when its part did not match.
            if (addresses.length > 2) {
                for (int i = 0; i < keyValueDics.get(index1).getSubData().get(index2).getSubData().size(); i++) {
                    if (keyValueDics.get(index1).getSubData().get(index2).getSubData().get(i).getText().equals(addresses[2])) {
                        index3 = i;
                        break;
                    }
                }
            }
        }

        setActivityAlpha(false);
        new WheelViewDialog.WheelViewDialogBuilder<KeyValueDic>()
                .setInline(false)
                .setItems(keyValueDics)
                .setDimAmount(0f)
                .setDelay(500)
                .setOnDismissListener(this)
                .setTitle("现居地址")
                .setSelectedIndexes(new int[]{index1, index2, index3})
                .setOnFinishListener((keyValueDic, firstIndex, secondIndex, thirdIndex) -> {
                    // Builds two parallel paths from the picked top-level entry: display texts
                    // joined by "/" for location and their values joined the same way for
                    // locationCode, e.g. texts A, B, C with values 1, 2, 3 give "A/B/C" and
                    // "1/2/3".
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder valueStringBuilder = new StringBuilder();
                    stringBuilder.append(keyValueDic.getText());
                    valueStringBuilder.append(keyValueDic.getValue());

                    // A level whose text is empty is left out of both paths, so a two-level pick
                    // gives "A/B" and "1/2".
                    if (!TextUtils.isEmpty(keyValueDic.getSubData().get(secondIndex).getText())) {
                        stringBuilder.append("/");
                        stringBuilder.append(keyValueDic.getSubData().get(secondIndex).getText());

                        valueStringBuilder.append("/");
                        valueStringBuilder.append(keyValueDic.getSubData().get(secondIndex).getValue());
                    }

                    if (!TextUtils.isEmpty(keyValueDic.getSubData().get(secondIndex).getSubData().get(thirdIndex).getText())) {
                        stringBuilder.append("/");
                        stringBuilder.append(keyValueDic.getSubData().get(secondIndex).getSubData().get(thirdIndex).getText());

                        valueStringBuilder.append("/");
                        valueStringBuilder.append(keyValueDic.getSubData().get(secondIndex).getSubData().get(thirdIndex).getValue());
                    }

                    // Both fields are written together so the shown text and the code stay in
                    // step.
                    mMonitorInfo.setLocation(stringBuilder.toString());
                    mMonitorInfo.setLocationCode(valueStringBuilder.toString());

                    showDetailedAddressDialog();
                })
                .show(getSupportFragmentManager());
    }

    //选择详细地址
    private void showDetailedAddressDialog() {
        setActivityAlpha(false);
        // From settings the dialog closes with no delay, its own dismiss handler clears the
        // overlay, and a saved address ends the chain; otherwise it behaves like the other steps.
        new EditDialog.EditDialogBuilder()
                .setTitle("详细地址")
                .setMaxLength(80)
                .setMaxLines(3)
                .setDimAmount(0f)
                .setDismissDelay(fromSetting ? 0 : 500)
                .setHint("请具体到门牌号、楼栋号、单元室等")
                .setInputText(mMonitorInfo.getAddress())
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE)
                .setBottom(true)
                .setOnDismissListener(fromSetting ? dialog -> setActivityAlpha(true) : this)
                .setOnFinishListener(data -> {
                    // Up to 80 characters on up to 3 lines are allowed; only an empty entry is
                    // rejected.
                    if (TextUtils.isEmpty(data)) {
                        showWarnSnackBar("请输入详细地址");
                        return false;
                    } else {
                        mMonitorInfo.setAddress(data);
                    }
                    //设置地址和详细地址并不进行自动跳转
                    if(!fromSetting) {
                        showLinkmanNameDialog();
                    }

                    return true;
                }).show(getSupportFragmentManager());

    }

    //选择联系人姓名
    private void showLinkmanNameDialog() {
        setActivityAlpha(false);
        new EditDialog.EditDialogBuilder()
                .setTitle("联系人姓名")
                .setHint("请输入姓名")
                .setDimAmount(0f)
                .setDismissDelay(500)
                .setOnDismissListener(this)
                .setInputText(mMonitorInfo.getLinkmanName())
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setBottom(true)
                .setOnFinishListener(data -> {
                    // Same rules as the profile name: empty or invalid names are rejected with a
                    // warning and the chain moves on only after a valid name.
                    if (TextUtils.isEmpty(data)) {
                        showWarnSnackBar("请输入姓名");
                        return false;
                    } else if (!NameValidator.isValidName(data)) {
                        showWarnSnackBar("您输入的姓名不合法");
                        return false;
                    } else {
                        mMonitorInfo.setLinkmanName(data);
                    }
                    showLinkmanRelationDialog();

                    return true;
                }).show(getSupportFragmentManager());
    }

    //关系
    private void showLinkmanRelationDialog() {
        // The relation wheel preselects the saved relation by exact string match, or index 0 when
        // nothing is saved or nothing matches.
        StringContentDic roleDic = AppConfig.getRelationDic();
        if (roleDic == null) {
            return;
        }

        List<String> keyValueDics = roleDic.getContent();

        int index1 = 0;

        if (mMonitorInfo.getLinkmanRelation() != null) {
            for (int i = 0; i < keyValueDics.size(); i++) {
                if (keyValueDics.get(i).equals(mMonitorInfo.getLinkmanRelation())) {
                    index1 = i;
                    break;
                }
            }
        }

        setActivityAlpha(false);
        new WheelViewDialog.WheelViewDialogBuilder<String>()
                .setInline(false)
                .setSelectedIndexes(new int[]{index1})
                .setTitle("关系")
                .setDimAmount(0f)
                .setDelay(500)
                .setOnDismissListener(this)
                .setItems(keyValueDics)
                .setOnFinishListener((item, firstIndex, secondIndex, thirdIndex) -> {
                    // The stored value is read from the list by firstIndex, the wheel's selected
                    // position.
                    mMonitorInfo.setLinkmanRelation(keyValueDics.get(firstIndex));
                    showLinkmanPhoneDialog();
                })
                .show(getSupportFragmentManager());
    }

    //联系人手机号码
    private void showLinkmanPhoneDialog() {
        // Last step of the first-contact chain: it closes with no delay and clears the overlay in
        // its own dismiss handler, and a saved number opens nothing further.
        setActivityAlpha(false);
        new EditDialog.EditDialogBuilder()
                .setTitle("联系人手机号码")
                .setHint("请输入手机号码")
                .setDimAmount(0f)
                .setDismissDelay(0)
                .setOnDismissListener(dialog -> setActivityAlpha(true))
                .setMaxLength(11)
                .setInputText(mMonitorInfo.getLinkmanPhone())
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setBottom(true)
                .setOnFinishListener(data -> {
                    // Up to 11 digits are accepted by the input, then NameValidator decides
                    // whether the number is valid before it is stored.
                    if (TextUtils.isEmpty(data)) {
                        showWarnSnackBar("请输入手机号码");
                        return false;
                    } else if (!NameValidator.isValidPhone(data)) {
                        showWarnSnackBar("您输入的手机号码不正确");
                        return false;
                    } else {
                        mMonitorInfo.setLinkmanPhone(data);
                    }
                    return true;
                }).show(getSupportFragmentManager());
    }

    //第二联系人姓名
    private void showOtherLinkmanNameDialog() {
        setActivityAlpha(false);
        // Starts the second-contact chain of name, relation and phone, which mirrors the first
        // contact's steps and rules.
        new EditDialog.EditDialogBuilder()
                .setTitle("联系人姓名")
                .setHint("请输入姓名")
                .setDismissDelay(500)
                .setDimAmount(0f)
                .setDismissDelay(500)
                .setOnDismissListener(this)
                .setInputText(mMonitorInfo.getOtherLinkmanName())
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setBottom(true)
                .setOnFinishListener(data -> {
                    if (TextUtils.isEmpty(data)) {
                        showWarnSnackBar("请输入姓名");
                        return false;
                    } else if (!NameValidator.isValidName(data)) {
                        showWarnSnackBar("您输入的姓名不合法");
                        return false;
                    } else {
                        mMonitorInfo.setOtherLinkmanName(data);
                    }
                    showOtherLinkmanRelationDialog();

                    return true;
                }).show(getSupportFragmentManager());
    }


    //第二联系人关系
    private void showOtherLinkmanRelationDialog() {
        // Reuses the relation dictionary and default-index rule from the first contact.
        StringContentDic roleDic = AppConfig.getRelationDic();
        if (roleDic == null) {
            return;
        }

        List<String> keyValueDics = roleDic.getContent();

        int index1 = 0;

        if (mMonitorInfo.getOtherLinkmanRelation() != null) {
            for (int i = 0; i < keyValueDics.size(); i++) {
                if (keyValueDics.get(i).equals(mMonitorInfo.getOtherLinkmanRelation())) {
                    index1 = i;
                    break;
                }
            }
        }

        setActivityAlpha(false);
        new WheelViewDialog.WheelViewDialogBuilder<String>()
                .setInline(false)
                .setSelectedIndexes(new int[]{index1})
                .setTitle("关系")
                .setDimAmount(0f)
                .setDelay(500)
                .setOnDismissListener(this)
                .setItems(keyValueDics)
                .setOnFinishListener((item, firstIndex, secondIndex, thirdIndex) -> {
                    // Stores the second contact's relation and moves on to the second contact's
                    // phone dialog.
                    mMonitorInfo.setOtherLinkmanRelation(keyValueDics.get(firstIndex));
                    showOtherLinkmanPhoneDialog();
                })
                .show(getSupportFragmentManager());
    }

    //第二联系人手机号码
    private void showOtherLinkmanPhoneDialog() {
        // Ends the second-contact chain; like the first contact's phone dialog it closes at once
        // and clears the overlay itself.
        setActivityAlpha(false);
        new EditDialog.EditDialogBuilder()
                .setTitle("联系人手机号码")
                .setHint("请输入手机号码")
                .setDimAmount(0f)
                .setDismissDelay(0)
                .setOnDismissListener(dialog -> setActivityAlpha(true))
                .setMaxLength(11)
                .setInputText(mMonitorInfo.getOtherLinkmanPhone())
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setBottom(true)
                .setOnFinishListener(data -> {
                    if (TextUtils.isEmpty(data)) {
                        showWarnSnackBar("请输入手机号码");
                        return false;
                    } else if (!NameValidator.isValidPhone(data)) {
                        showWarnSnackBar("您输入的手机号码不正确");
                        return false;
                    } else {
                        mMonitorInfo.setOtherLinkmanPhone(data);
                    }
                    return true;
                }).show(getSupportFragmentManager());
    }

    //校验必填信息
    private boolean checkArguments() {
        // Checks run in a fixed order and the first failure shows its message and returns false,
        // so the user always sees one problem at a time: presence of required fields, then
        // formats, then the second contact.
        if(TextUtils.isEmpty(mMonitorInfo.getName())) {
            showWarnSnackBar("请输入姓名");
            return false;
        } else if(mMonitorInfo.isChina() && TextUtils.isEmpty(mMonitorInfo.getEthnic())) {
            showWarnSnackBar("请输入民族");
            return false;
        } else if(TextUtils.isEmpty(mMonitorInfo.getCulture())) {
            showWarnSnackBar("请输入文化程度");
            return false;
        } else if(TextUtils.isEmpty(mMonitorInfo.getIdCard())) {
            showWarnSnackBar("请输入证件号码");
            return false;
        } else if(TextUtils.isEmpty(mMonitorInfo.getLocation())) {
            showWarnSnackBar("请输入现居地址");
            return false;
        } else if(TextUtils.isEmpty(mMonitorInfo.getAddress())) {
            showWarnSnackBar("请输入详细地址");
            return false;
        } else if(TextUtils.isEmpty(mMonitorInfo.getLinkmanName()) && !fromSetting) {
            showWarnSnackBar("紧急联系方式1姓名不能为空");
            return false;
        } else if(TextUtils.isEmpty(mMonitorInfo.getLinkmanRelation()) && !fromSetting) {
            showWarnSnackBar("紧急联系方式1的关系不能为空");
            return false;
        } else if(TextUtils.isEmpty(mMonitorInfo.getLinkmanPhone()) && !fromSetting) {
            showWarnSnackBar("紧急联系方式1的手机号码不能为空");
            return false;
        } else if(!NameValidator.isValidName(mMonitorInfo.getName())) {
            showWarnSnackBar("您输入的姓名不合法");
            return false;
        } else if(!NameValidator.isValidIdCard(mMonitorInfo.getIdCard(), mMonitorInfo.isChina())) {
            showWarnSnackBar("您输入的证件号码不正确");
            return false;
        } else if(!fromSetting && !NameValidator.isValidName(mMonitorInfo.getLinkmanName())) {
            showWarnSnackBar("紧急联系方式1的姓名不合法");
            return false;
        } else if(!fromSetting && !NameValidator.isValidPhone(mMonitorInfo.getLinkmanPhone())) {
            showWarnSnackBar("紧急联系方式1的手机号码不正确");
            return false;
        } else if(!mMonitorInfo.isHideOtherLinkman() && !fromSetting) {
            if(TextUtils.isEmpty(mMonitorInfo.getOtherLinkmanName())) {
                showWarnSnackBar("紧急联系方式2姓名不能为空");
                return false;
            } else if(TextUtils.isEmpty(mMonitorInfo.getOtherLinkmanRelation())) {
                showWarnSnackBar("紧急联系方式2的关系不能为空");
                return false;
            } else if(TextUtils.isEmpty(mMonitorInfo.getOtherLinkmanPhone())) {
                showWarnSnackBar("紧急联系方式2的手机号码不能为空");
                return false;
            } else if(!NameValidator.isValidName(mMonitorInfo.getOtherLinkmanName())) {
                showWarnSnackBar("紧急联系方式2的姓名不合法");
                return false;
            } else if(!NameValidator.isValidPhone(mMonitorInfo.getOtherLinkmanPhone())) {
                showWarnSnackBar("紧急联系方式2的手机号码不正确");
                return false;
            } else if(mMonitorInfo.getLinkmanPhone().equals(mMonitorInfo.getOtherLinkmanPhone())) {
                showWarnSnackBar("您重复填写了相同的手机号码，请修改");
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Nothing has loaded yet when mMonitorInfo is null, so there is no edit to keep.
        if(mMonitorInfo == null) {
            return;
        }

        // Reads the stored PayServiceInfo or a fresh one, replaces only its monitor info and
        // writes it back, so unsaved edits persist across pauses.
        PayServiceInfo payServiceInfo = UserStorage.getPayServiceInfoOrDefault(new PayServiceInfo());
        payServiceInfo.setMonitorInfo(mMonitorInfo);
        UserStorage.setPayServiceInfo(payServiceInfo);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null dialog is ignored; any real dismissal clears the dimming overlay.
        if (dialog == null) {
            return;
        }

        setActivityAlpha(true);
    }
}
