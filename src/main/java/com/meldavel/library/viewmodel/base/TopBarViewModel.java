/*
 * Creates a TopBarModel whose left and right click commands, wrapped in SafeConsumer, call back
 * into this view model. The left click closes the page. The right click runs onTopBarRightAction,
 * which does nothing unless a subclass overrides it.
 */
package com.meldavel.library.viewmodel.base;

import android.content.Context;
import android.view.View;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.ui.base.LifecycleActivity;

/**
 * 任何一个使用到 顶部TopBar的界面都需要继承此ViewModel
 *
 */

public class TopBarViewModel extends BaseLifecycleViewModel {

    private TopBarModel topBarModel;

    public TopBarViewModel(Context context) {
        super(context);
        topBarModel = new TopBarModel();

        topBarModel.setTopBarLeftClick(new SafeConsumer<>(v -> TopBarViewModel.this.onTopBarLeftClick(v)));
        topBarModel.setTopBarRightClick(new SafeConsumer<>(v -> TopBarViewModel.this.onTopBarRightClick(v)));
    }

    private void onTopBarLeftClick(View view) throws Exception {
        finishPage();
    }

    private void onTopBarRightClick(View view) throws Exception {
        onTopBarRightAction();
    }

    public TopBarModel getTopBarModel() {
        return topBarModel;
    }

    /**
     * 关闭当前页面
     */
    protected void finishPage() {
        // Only a LifecycleActivity context is finished; with any other context the left click does
        // nothing.
        if (getContext() instanceof LifecycleActivity) {
            ((LifecycleActivity) getContext()).finish();
        }
    }

    /**
     * TopBar的右侧点击
     */
    protected void onTopBarRightAction() {

    }

}
