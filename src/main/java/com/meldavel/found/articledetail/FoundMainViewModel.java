/*
 * Builds the discovery home grid: section titles and tool tiles in a four-column grid, where tiles
 * share rows and other rows span the full width. Which tiles appear depends on
 * BusinessType.isOnline, and the span lookup hard-codes positions that must stay in step with
 * buildItems. Tile clicks are routed by view id to ARouter paths or a local activity.
 * setupRecycler hands the layout manager and adapter to the model returned by getModel.
 */
package com.meldavel.found.articledetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.found.R;
import com.meldavel.found.activity.ChildCareArticleActivity;
import com.meldavel.found.adapter.FoundMainAdapter;
import com.meldavel.found.bean.FoundMainBean;
import com.meldavel.found.bean.FoundMainGridBean;
import com.meldavel.found.bean.FoundMainTitleBean;
import com.meldavel.found.model.FoundMainModel;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.state.BusinessType;
import com.meldavel.library.viewmodel.base.TopBarViewModel;

import java.util.ArrayList;
import java.util.List;

public class FoundMainViewModel extends TopBarViewModel{

    private final int spanCount = 4;
    /**
     * Positions given one span sit four to a row, and all others take the full width. Online: 0 is
     * a full-width title, 1 to 5 are five tools (four on one row, one on the next), 6 is a
     * full-width title, and 7 to 9 hold the guide, goods and blank bean on one row. Offline: tools
     * are 1 to 4, the title is 5, and 6 to 8 take one span each. Adding or moving an item in
     * buildItems means changing these ranges.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            boolean isTitle = false;
            boolean isEmpty = false;
            if(BusinessType.isOnline()) {
                isTitle = position >= 1 && position <= 5;
                isEmpty = position >= 7 && position <= 9;
            }else {
                isTitle = position >= 1 && position <= 4;
                isEmpty = position >= 6 && position <= 9;
            }
            return (isTitle || isEmpty) ? 1: 4;
        }
    };

    private FoundMainModel model;
    private FoundMainAdapter adapter;

    public FoundMainViewModel(Context context) {
        super(context);
        model = new FoundMainModel();
        adapter = new FoundMainAdapter(context);
    }

    public void setupRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        model.setLayoutManager(layoutManager);
        model.setAdapter(adapter);
        adapter.setOnItemClickListener(clickListener);
        adapter.setItems(buildItems());
    }

    /**
     * Field initialisers run before the constructor body, so this reference is ready when
     * setupRecycler passes it to the adapter.
     */
    private View.OnClickListener clickListener = this::onTopBarRightClick;

    private List<FoundMainBean> buildItems() {
        List<FoundMainBean> list = new ArrayList<>();
        list.add(new FoundMainTitleBean("孕育工具"));
        list.add(new FoundMainGridBean(R.id.id_period_assistant, R.drawable.found_ic_woman_period_assistant, "姨妈助手"));
        list.add(new FoundMainGridBean(R.id.id_prenatal_remind, R.drawable.found_ic_prenatal_check_remind, "产检提醒"));
        // Only when isOnline is true is this tile added, which shifts every later position by one;
        // the span ranges above account for that shift.
        if(BusinessType.isOnline()) {
            list.add(new FoundMainGridBean(R.id.id_questionnaire, R.drawable.found_ic_questionnaire, "孕妈评估"));
        }
        list.add(new FoundMainGridBean(R.id.id_prenatal_record, R.drawable.found_ic_child_birth_ready, "分娩准备"));
        list.add(new FoundMainGridBean(R.id.id_quarantine_supervise, R.drawable.found_ic_supervise_of_quarantine, "宝宝疫苗"));
        list.add(new FoundMainTitleBean("妈妈必备"));
        list.add(new FoundMainGridBean(R.id.id_pregnancy_guide, R.drawable.found_ic_guide_of_pregnancy, "孕期指南"));
        list.add(new FoundMainGridBean(R.id.id_buy_goods, R.drawable.found_ic_bug_goods, "购买商品"));
        // A bare FoundMainBean at the end takes one span as the third cell of the last row.
        list.add(new FoundMainBean());
        return list;
    }

    /**
     * Dispatches on the clicked view's id, which buildItems gives as each tile's first argument;
     * an id with no match does nothing.
     */
    private void onTopBarRightClick(View v) {
        if (v.getId() == R.id.id_prenatal_remind) {
            ARouter.getInstance().build("/prenatal_monitor/schedule_activity")
                    .navigation((Activity) getContext(), 111);

        } else if (v.getId() == R.id.id_prenatal_record) {
            // The page address is the configured web host plus a fixed path.
            ARouter.getInstance().build("/library/common_web_activity")
                    .withString("webTitle", "分娩准备")
                    .withString("webUrl", ServerConfig.ServerUrls.getWebHost() + "/net/h5/childbirth-prepare.html")
                    .navigation((Activity) getContext(), 999, null);

        } else if (v.getId() == R.id.id_period_assistant) {
            // only the period assistant entry is throttled
            if (ClickUtil.isFastClick()) {
                return;
            }
            ARouter.getInstance().build("/rn/rn_activity").withString("moduleName", "MenstrualPeriod")
                    .withString("key","MenstrualPeriod")
                    .navigation();

        } else if (v.getId() == R.id.id_quarantine_supervise) {
            ARouter.getInstance().build("/vaccine_monitor/list_activity")
                    .navigation();

        } else if (v.getId() == R.id.id_pregnancy_guide) {
            getContext().startActivity(new Intent(getContext(), ChildCareArticleActivity.class));

        } else if (v.getId() == R.id.id_fetal_edu_video) {
            ARouter.getInstance().build("/library/not_open_activity")
                    .withString("pageTitle", "胎教视频")
                    .navigation((Activity) getContext(), 999,
                            null);

        } else if (v.getId() == R.id.id_mother_circle) {
            ARouter.getInstance().build("/library/not_open_activity")
                    .withString("pageTitle", "妈妈圈")
                    .navigation((Activity) getContext(), 999,
                            null);

        } else if (v.getId() == R.id.id_questionnaire) {
            ARouter.getInstance().build("/pay_service/questionnaire_activity").navigation(getContext(), null);

        } else if (v.getId() == R.id.id_buy_goods) {
            ARouter.getInstance().build("/pay_service/goods_activity").navigation(getContext(), null);
        }
    }

    /**
     * Returns the model that holds the layout manager and adapter; both are set only once
     * setupRecycler has run.
     */
    public FoundMainModel getModel() {
        return model;
    }

}
