/*
 * Chooses the menstrual state page from the gestation flag in MonitorConfig and sends clicks to
 * pager pages 0, 1 and 2. initPager must run first, because it stores the pager that every other
 * method uses. Reminders and the add dialog go through a weakly held view and are skipped once
 * that view is collected.
 */
package com.meldavel.found.articledetail;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.meldavel.found.R;
import com.meldavel.found.contract.MenstrualStateContract;
import com.meldavel.library.bean.Gestation;
import com.meldavel.library.dataprovider.database.MenstrualDao;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.user.MonitorConfig;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenstrualStateViewModel extends BaseLifecycleViewModel {
    private final WeakReference<MenstrualStateContract.View> viewRef;
    private NoScrollViewPager pager;

    public MenstrualStateViewModel(Context context, MenstrualStateContract.View view) {
        super(context);
        this.viewRef = new WeakReference<>(view);
    }

    private MenstrualStateContract.View getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * buttons must hold at least two entries. In gestation the second button is checked and page 2
     * is shown; otherwise the first button is checked and page 0 is shown.
     */
    public void initPager(NoScrollViewPager pager, ArrayList<RadioButton> buttons) {
        this.pager = pager;
        if (MonitorConfig.isInGestation()) {
            buttons.get(1).setChecked(true);
            this.pager.setCurrentItem(2);
        } else {
            buttons.get(0).setChecked(true);
            this.pager.setCurrentItem(0);
        }
    }

    public void onAddClick(View view) {
        // In gestation with no reachable view, the click does nothing and does not fall back to
        // page 0.
        if (MonitorConfig.isInGestation() && getView() != null) {
            getView().onDialogShow();

        } else {
            pager.setCurrentItem(0);
        }
    }

    public void onNextClick(View view) {
        MenstrualDao helper = new MenstrualDao();
        List<Gestation> gestationInfos = helper.getAllGestations();
        if (gestationInfos.size() > 0) {
            Gestation gestationInfo = gestationInfos.get(gestationInfos.size() - 1);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String thisDay = format.format(new Date());
            // Compares today, formatted as yyyy-MM-dd text, with the end date of the last listed
            // record. Only an exact match shows the reminder, and page 2 is shown in either case.
            if (thisDay.equals(gestationInfo.getEndDate())){
                if (getView() != null) {
                    getView().remind(getContext().getResources().getString(R.string.found_menstruation_gestation_excaption));
                }
            }
        }
        pager.setCurrentItem(2);
    }

    public void showBaseInfoPage() {
        pager.setCurrentItem(1);
    }


}
