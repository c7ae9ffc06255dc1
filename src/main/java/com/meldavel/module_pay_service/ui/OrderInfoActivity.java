/*
 * Confirms a lease package for the current gravida and takes payment. start passes the package as
 * a parcelable extra. onCreate builds a BuyServiceResponse from the package and the gravida, fills
 * in the views and prepares a PayDialog whose buttons set pay type 2 or 1 before submitting. The
 * view model's payOrderEvent and signEvent hand the order data back to the dialog. PayEvent opens
 * the pay state screen, and onActivityResult routes to lease or order management.
 */
package com.meldavel.module_pay_service.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.lib_pay.ui.PayDialog;
import com.meldavel.lib_pay.ui.PayStateActivity;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.PayResult;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.module_pay_service.R;
import com.meldavel.module_pay_service.databinding.ActivityOrderInfoBinding;
import com.meldavel.module_pay_service.ui.viewModule.OrderInfoViewModel;
import com.meldavel.storage.BuyServiceResponse;
import com.meldavel.storage.LeasePackageInfo;
import com.meldavel.storage.PayInfoBean;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderInfoActivity extends LoadingActivity<OrderInfoViewModel, ActivityOrderInfoBinding> {

    private PayDialog mPayDialog;
    /**
     * Computed once in onCreate. It is shown in the view and the dialog, and passed on to
     * PayStateActivity.
     */
    String money;
    String quantity;

    public static void start(Context mContext, LeasePackageInfo leasePackageInfo) {
        // The cast selects the Parcelable overload of putExtra, matching getParcelableExtra in
        // onCreate.
        Intent intent = new Intent(mContext, OrderInfoActivity.class).putExtra("packageInfo", (android.os.Parcelable) leasePackageInfo);
        mContext.startActivity(intent);
    }

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder().setTitle("").useBackButton().build();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only when an order id exists. It opens the order list on page index 3, and unregisters
        // this activity before posting the code-0 PayEvent so that its own handler does not
        // receive it.
        if(mViewModel.hasOrderId()) {
            Bundle bundle = new Bundle();
            bundle.putInt("pagerIndex", 3);
            startActivity(OrderManageActivity.class, bundle);
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().post(new PayEvent(new PayResult(0, null)));
            finish();
        }
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_order_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BuyServiceResponse mData = new BuyServiceResponse();
        // The extra and the current gravida are used without null checks.
        LeasePackageInfo mPackage = getIntent().getParcelableExtra("packageInfo");
        PayInfoBean info = new PayInfoBean(mPackage);
        mData.setPayInfo(info);
        Gravida gravida = GravidaDao.getCurrentGravida();
        String name = gravida.getGravidaName();
        // Falls back to the nickname when the gravida name is empty.
        mData.setName(TextUtils.isEmpty(name) ? gravida.getNickName() : name);

        // Code 1 uses fixed text, and every other code formats the package quantity.
        if (mPackage.getCode() == 1) {
            quantity = "租赁时长 : " + "至分娩结束";
        } else if (mPackage.getCode() == 3) {
            quantity = String.format("", mPackage.getQuantity());
        } else {
            quantity = String.format("", mPackage.getQuantity());
        }

        // Codes 2 and 3 charge value times quantity. For example, 9.90 × 3 = 29.70,
        // stripTrailingZeros makes 29.7, and toPlainString gives "29.7". toPlainString also keeps
        // 100 as "100" rather than 1E+2.
        if (mPackage.getCode() == 2||mPackage.getCode() ==3) {
            money = String.format("", mPackage.getValue().multiply(new BigDecimal(mPackage.getQuantity() + "")).stripTrailingZeros().toPlainString());
        } else {
            money = String.format("", mPackage.getValueStr());
        }
        mBindingView.tvName.setText(mData.getName());
        // When the due date is empty, the layout's default text stays.
        if (!TextUtils.isEmpty(gravida.getDueDate())) {

            mBindingView.tvDueDate.setText(gravida.getDueDate());
        }
        mBindingView.tvPhone.setText(gravida.getMobilePhone());
        mBindingView.tvPackageName.setText(mPackage.getName());
        mBindingView.tvQuantity.setText(quantity);
        mBindingView.tvMoney.setText(money);
        mPayDialog = PayDialog.newInstance("", "", money);
        mBindingView.btnPay.setOnClickListener(v -> {
            // Stops a rapid double tap from showing the dialog twice.
            if (ClickUtil.isFastClick()) return;
            mPayDialog.show(getSupportFragmentManager(), null);
        });
        // Both buttons set the pay type on the same mData before submitting.
        mPayDialog.setListeners(v -> {
            mData.getPayInfo().setPayType(2);
            mViewModel.submitBuyService(mData);
        }, v -> {
            mData.getPayInfo().setPayType(1);
            mViewModel.submitBuyService(mData);
        });

        mViewModel.payOrderEvent.observe(this, wxOrderInfo -> {
            mPayDialog.pay(wxOrderInfo);
            mPayDialog.dismiss();
        });
        mViewModel.signEvent.observe(this, aliOrderInfo -> {
            mPayDialog.payAlipay(aliOrderInfo);
            mPayDialog.dismiss();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(PayEvent payEvent) {
        // Codes 0 and above 20000 open the result screen, and other codes are ignored.
        if (payEvent.getData().getCode() == 0 || payEvent.getData().getCode() > 20000) {
            String moneyValue = money;
            PayStateActivity.start(OrderInfoActivity.this, payEvent.getData(), moneyValue);
        }
    }

    /**
     * 根据支付结果跳转至租赁管理或订单管理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // A missing payResult reads as 0 and leads to lease management. Any other value leads
            // to the order list.
            int isSucceed = data.getIntExtra("payResult", 0);
            if (isSucceed == 0) {
                ARouter.getInstance().build("/my/lease_manage_activity").navigation();
            } else {
                startActivity(OrderManageActivity.class, null);
            }
            // The activity closes on either route.
            finish();
        }
    }


}
