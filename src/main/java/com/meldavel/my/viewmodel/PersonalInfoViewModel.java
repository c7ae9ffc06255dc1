/*
 * Holds the state of the personal setup form: the chosen sex, the two highlight drawables bound to
 * the sex buttons, and a popup that is shown for the first choice and hidden for the second.
 * submitInfo checks the inputs in a fixed order (avatar file name, nickname, due date unless sex
 * is 1, name rule), reporting the first failure as a snackbar. When all checks pass it copies the
 * values into the view's forward bundle and moves on to SettingPasswordFragment. The view and
 * snackbar contract are held weakly, so calls made after they are gone do nothing. setPopup must
 * be called before either sex selector runs.
 */
package com.meldavel.my.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.library.view.MyPopup;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.my.R;
import com.meldavel.my.fragment.SettingPasswordFragment;

import java.lang.ref.WeakReference;

/**
 * 个人设置ViewModel
 */

public class PersonalInfoViewModel extends BaseLifecycleViewModel  {
    /**
     * Set only through setPopup; both sex selectors dereference it, so it must be assigned first.
     */
    private MyPopup popupWindow;
    /**
     * 0 is the first choice and the default; 1 is the second choice, which drops the due date
     * requirement and leaves the due date out of the bundle.
     */
    private int sex = 0;
    private WeakReference<PersonalInfoContract.View> viewRef;
    private WeakReference<SnackbarViewContract> contractRef;

    /**
     * Bound drawables for the two sex buttons; exactly one holds bg_sex_selected at a time, and
     * the constructor starts with the first one selected to match sex = 0.
     */
    public final ObservableField<Drawable> sexOneDrawable = new ObservableField<>();
    public final ObservableField<Drawable> sexTwoDrawable = new ObservableField<>();

    public PersonalInfoViewModel(Context context, PersonalInfoContract.View view,
                                 SnackbarViewContract viewContract) {
        super(context);
        viewRef = new WeakReference<>(view);
        contractRef = new WeakReference<>(viewContract);
        sexOneDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.bg_sex_selected));
        sexTwoDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.bg_sex_normal));
    }

    /**
     * Returns null once the weakly held view has been collected, so callers must check before use.
     */
    private PersonalInfoContract.View getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        }
        else {
            return null;
        }
    }

    /**
     * Marks the first choice and shows the popup; selectSecondSex mirrors this and hides it.
     */
    public void selectFirstSex(View view) {
        sex = 0;
        sexOneDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.bg_sex_selected));
        sexTwoDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.bg_sex_normal));
        popupWindow.setVisibility(View.VISIBLE);
    }

    public void selectSecondSex(View view) {
        sex = 1;
        sexOneDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.bg_sex_normal));
        sexTwoDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.bg_sex_selected));
        popupWindow.setVisibility(View.GONE);
    }

    public void submitInfo(String strNickName, String strDueDate, String filePath, String strFileName) {
        // Checks run from avatar to nickname to due date, and only the first failure is reported,
        // each with showTime 0 and text colour -1.
        if (TextUtils.isEmpty(strFileName)) {
            showMessage("头像不能为空", 0, -1);
            return;
        }

        //昵称
        if (TextUtils.isEmpty(strNickName)) {
            showMessage(getContext().getResources().getString(R.string.nick_name_null), 0, -1);
            return;
        }

        //预产期
        if (TextUtils.isEmpty(strDueDate) && sex != 1) {
            showMessage(getContext().getResources().getString(R.string.duedate_null), 0, -1);
            return;
        }

        //校验昵称
        if (!NameValidator.isValidName(strNickName)) {
            return;
        }

        // If the view is gone, the validated values are dropped and nothing is forwarded.
        PersonalInfoContract.View view = getView();
        if (view != null) {
            // Values are written into the bundle the view supplies, and that same bundle is handed
            // to SettingPasswordFragment.
            Bundle forwardData = view.getForwardData();
            forwardData.putString("nickName", strNickName);
            forwardData.putInt("sex", sex);
            if (sex != 1) {
                forwardData.putString("dueDate", strDueDate);
            }

            //头像信息
            forwardData.putString("filePath", filePath);
            forwardData.putString("fileName", strFileName);

            view.forwardFragment(SettingPasswordFragment.class, forwardData);
        }
    }

    //显示Snackbar消息框
    private void showMessage(String message, int showTime, int textColor) {
        // Shows nothing if the snackbar contract has been collected; the background is always
        // Color.WHITE.
        if (contractRef != null && contractRef.get() != null) {
            contractRef.get().showSnackbar(message, showTime, Color.WHITE, textColor);
        }
    }

    public void setPopup(MyPopup popupWindow) {
        this.popupWindow = popupWindow;
    }
}
