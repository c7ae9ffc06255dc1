/*
 * Lets the user view, edit and submit up to two emergency contacts. loadData asks the view model
 * for the saved contacts, and the observer in onCreate wraps each result in a new MonitorInfo that
 * is bound to the layout. The second contact is shown only when exactly two contacts arrive, and
 * the add/delete buttons toggle it afterwards. Tapping a row opens a dialog, and the name and
 * relation dialogs chain onward, so entering a name leads through relation to phone. Every handler
 * does nothing until the first result has produced mMonitorInfo, and submit sends the contacts
 * body only after checkArguments passes.
 */
package com.meldavel.module_pay_service.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.user.AppConfig;
import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.library.view.dialog.EditDialog;
import com.meldavel.library.view.dialog.WheelViewDialog;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.databinding.LinkmanBinding;
import com.meldavel.module_pay_service.ui.viewModule.LinkmanViewModel;
import com.meldavel.storage.MonitorInfo;
import com.meldavel.storage.dic.StringContentDic;

import java.util.List;

@Route(path = "/pay_service/linkman_activity")
public class LinkmanActivity extends LoadingActivity<LinkmanViewModel, LinkmanBinding> {
    /**
     * Contact data being edited, and the object the layout is bound to. It stays null until the
     * first emergency-contacts result arrives, and each later result replaces it, dropping unsaved
     * edits.
     */
    private MonitorInfo mMonitorInfo;

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder().useBackButton().setTitle("紧急联系方式").build();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_linkman;
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Only starts the fetch; the result comes back through the LiveData observed in onCreate.
        mViewModel.loadEmergencyContacts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null list still yields an empty MonitorInfo that gets bound. A list of size 2 shows
        // the second contact and switches the icon to delete. Any other size keeps the second
        // contact hidden. The icon is only changed when the second contact is shown.
        mViewModel.getEmergencyContacts().observe(this, monitorInfoApi -> {
            mMonitorInfo = new MonitorInfo();
            if (monitorInfoApi != null) {
                mMonitorInfo.setContacts(monitorInfoApi);
                mMonitorInfo.setHideOtherLinkman(monitorInfoApi.size() != 2);
                if(!mMonitorInfo.isHideOtherLinkman()) {
                    mBindingView.addLinkmanButton.setImageResource(R.drawable.ic_delete);
                }
            }
            mBindingView.setMonitorInfo(mMonitorInfo);
        });
        // Toggles the second contact. Showing it switches the icon to delete. Hiding it switches
        // the icon to add and then calls replace() on the data.
        mBindingView.addLinkmanButton.setOnClickListener(v -> {
            if(mMonitorInfo == null) return;
            if (mMonitorInfo.isHideOtherLinkman()) {
                mBindingView.addLinkmanButton.setImageResource(R.drawable.ic_delete);
                mMonitorInfo.setHideOtherLinkman(false);
            } else {
                mBindingView.addLinkmanButton.setImageResource(R.drawable.ic_add);
                mMonitorInfo.setHideOtherLinkman(true);
                mMonitorInfo.replace();
            }
        });

        mBindingView.linkmanNameRow.setOnClickListener(v -> showLinkmanNameDialog());
        mBindingView.linkmanRelationRow.setOnClickListener(v -> showLinkmanRelationDialog());
        mBindingView.linkmanPhoneRow.setOnClickListener(v -> showLinkmanPhoneDialog());

        mBindingView.otherLinkmanNameRow.setOnClickListener(v -> showOtherLinkmanNameDialog());
        mBindingView.otherLinkmanRelationRow.setOnClickListener(v -> showOtherLinkmanRelationDialog());
        mBindingView.otherLinkmanPhoneRow.setOnClickListener(v -> showOtherLinkmanPhoneDialog());
        // Hides the second contact and restores the add icon. Unlike the toggle above, it does not
        // call replace().
        mBindingView.deleteLinkmanButton.setOnClickListener(v -> {
            if(mMonitorInfo == null) return;
            mMonitorInfo.setHideOtherLinkman(true);
            mBindingView.addLinkmanButton.setImageResource(R.drawable.ic_add);
        });
        mBindingView.submitButton.setOnClickListener(v -> {
            if(mMonitorInfo == null) return;
            if (checkArguments()) {
                // The second contact's fields are included or skipped according to the hide flag,
                // which is decided inside MonitorInfo.
                mViewModel.updateEmergencyContacts(mMonitorInfo.getContactsBody());
            }
        });
    }

    /**
     * The dialog is prefilled with the current name. Finishing stores the input and opens the
     * relation dialog, the next step of the chain.
     */
    private void showLinkmanNameDialog() {
        if(mMonitorInfo == null) return;
        new EditDialog.EditDialogBuilder()
                .setTitle("")
                .setHint("")
                .setDismissDelay(500)
                .setInputText(mMonitorInfo.getLinkmanName())
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setBottom(true)
                .setOnFinishListener(input -> {
                    mMonitorInfo.setLinkmanName(input);
                    showLinkmanRelationDialog();
                    return true;
                })
                .show(getSupportFragmentManager());
    }

    private void showLinkmanRelationDialog() {
        if(mMonitorInfo == null) return;
        // With no relation dictionary loaded, no wheel is shown and the chain stops here, so the
        // phone dialog is not opened either.
        StringContentDic stringContentDic = AppConfig.getRelationDic();
        if (stringContentDic == null) {
            return;
        }
        List<String> list = stringContentDic.getContent();

        // 默认选中已填写的关系
        int selectIndex = 0;
        if(mMonitorInfo.getLinkmanRelation() != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(mMonitorInfo.getLinkmanRelation())) {
                    selectIndex = i;
                    break;
                }
            }
        }
        new WheelViewDialog.WheelViewDialogBuilder<String>()
                .setInline(false)
                .setSelectedIndexes(new int[]{selectIndex})
                .setTitle("")
                .setDelay(500L)
                .setItems(list)
                .setOnFinishListener((s, pos0, pos1, pos2) -> {
                    // pos0 is the selected index in the single wheel column, mapped back to its
                    // string in the same list. Storing it moves the chain on to the phone dialog.
                    mMonitorInfo.setLinkmanRelation(list.get(pos0));
                    showLinkmanPhoneDialog();
                }).show(getSupportFragmentManager());
    }

    /**
     * Last step of the first contact's chain. Input is numeric only and capped at 11 characters,
     * and the format is checked only at submit.
     */
    private void showLinkmanPhoneDialog() {
        if(mMonitorInfo == null) return;
        new EditDialog.EditDialogBuilder()
                .setTitle("联系人手机号码")
                .setHint("请输入手机号码")
                .setDismissDelay(500)
                .setMaxLength(11)
                .setInputText(mMonitorInfo.getLinkmanPhone())
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setBottom(true)
                .setOnFinishListener(input -> {
                    mMonitorInfo.setLinkmanPhone(input);
                    return true;
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Same chain as the first contact, but it reads and writes the second contact's fields.
     */
    private void showOtherLinkmanNameDialog() {
        if(mMonitorInfo == null) return;
        new EditDialog.EditDialogBuilder()
                .setTitle("")
                .setHint("")
                .setDismissDelay(500)
                .setInputText(mMonitorInfo.getOtherLinkmanName())
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setBottom(true)
                .setOnFinishListener(input -> {
                    mMonitorInfo.setOtherLinkmanName(input);
                    showOtherLinkmanRelationDialog();
                    return true;
                })
                .show(getSupportFragmentManager());
    }

    private void showOtherLinkmanRelationDialog() {
        if(mMonitorInfo == null) return;
        // Both relation dialogs share the same dictionary and stop the chain in the same way when
        // it is missing.
        StringContentDic stringContentDic = AppConfig.getRelationDic();
        if (stringContentDic == null) {
            return;
        }
        List<String> list = stringContentDic.getContent();

        // 默认选中已填写的关系
        int selectIndex = 0;
        if(mMonitorInfo.getOtherLinkmanRelation() != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(mMonitorInfo.getOtherLinkmanRelation())) {
                    selectIndex = i;
                    break;
                }
            }
        }
        new WheelViewDialog.WheelViewDialogBuilder<String>()
                .setInline(false)
                .setSelectedIndexes(new int[]{selectIndex})
                .setTitle("")
                .setDelay(500L)
                .setItems(list)
                .setOnFinishListener((s, pos0, pos1, pos2) -> {
                    mMonitorInfo.setOtherLinkmanRelation(list.get(pos0));
                    showOtherLinkmanPhoneDialog();
                }).show(getSupportFragmentManager());
    }

    /**
     * Last step of the second contact's chain, with the same 11-digit numeric limit.
     */
    private void showOtherLinkmanPhoneDialog() {
        if(mMonitorInfo == null) return;
        new EditDialog.EditDialogBuilder()
                .setTitle("联系人手机号码")
                .setHint("请输入手机号码")
                .setMaxLength(11)
                .setDismissDelay(500)
                .setInputText(mMonitorInfo.getOtherLinkmanPhone())
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setBottom(true)
                .setOnFinishListener(input -> {
                    mMonitorInfo.setOtherLinkmanPhone(input);
                    return true;
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one warning.
     * Emptiness is tested before the name and phone validators, so the validators only ever see
     * non-empty text. The second contact is checked only while it is shown.
     */
    private boolean checkArguments() {
        if (TextUtils.isEmpty(mMonitorInfo.getLinkmanName())) {
            showWarnSnackBar("紧急联系方式1姓名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mMonitorInfo.getLinkmanRelation())) {
            showWarnSnackBar("紧急联系方式1的关系不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mMonitorInfo.getLinkmanPhone())) {
            showWarnSnackBar("紧急联系方式1的手机号码不能为空");
            return false;
        }
        if (!NameValidator.isLegalName(mMonitorInfo.getLinkmanName())) {
            showWarnSnackBar("紧急联系方式1的姓名不合法");
            return false;
        }
        if (!NameValidator.isMobilePhone(mMonitorInfo.getLinkmanPhone())) {
            showWarnSnackBar("紧急联系方式1的手机号码不正确");
            return false;
        }
        if (!mMonitorInfo.isHideOtherLinkman()) {
            if (TextUtils.isEmpty(mMonitorInfo.getOtherLinkmanName())) {
                showWarnSnackBar("紧急联系方式2姓名不能为空");
                return false;
            }
            if (TextUtils.isEmpty(mMonitorInfo.getOtherLinkmanRelation())) {
                showWarnSnackBar("紧急联系方式2的关系不能为空");
                return false;
            }
            if (TextUtils.isEmpty(mMonitorInfo.getOtherLinkmanPhone())) {
                showWarnSnackBar("紧急联系方式2的手机号码不能为空");
                return false;
            }

            if (!NameValidator.isLegalName(mMonitorInfo.getOtherLinkmanName())) {
                showWarnSnackBar("紧急联系方式2的姓名不合法");
                return false;
            }
            if (!NameValidator.isMobilePhone(mMonitorInfo.getOtherLinkmanPhone())) {
                showWarnSnackBar("紧急联系方式2的手机号码不正确");
                return false;
            }
            // The first phone is known to be non-empty by this point, so equals has a receiver.
            // Two identical numbers fail here even when both numbers are valid.
            if (mMonitorInfo.getLinkmanPhone().equals(mMonitorInfo.getOtherLinkmanPhone())) {
                showWarnSnackBar("您重复填写了相同的手机号码，请修改");
                return false;
            }

        }
        return true;
    }

}
