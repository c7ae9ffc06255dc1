/*
 * Shows one monitor record's detail screen and lets the user rate the doctor's service for it.
 * onCreate parses the record from the "monitorData" JSON extra and hands the binding's top bar,
 * list and record to a view model that is given this activity as the contract's View. initHeader
 * builds the rating header. The observer from getDoctorServiceEvaluate attaches that header to the
 * list and then either shows a saved evaluation read-only or turns on rating, the guide and
 * submission. Submission goes through the view model, and the observer from
 * saveDoctorServiceEvaluate drives the busy view and reloads the evaluation on success.
 */
package com.meldavel.fetalmonitor.data.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.fetalmonitor.data.R;
import com.meldavel.fetalmonitor.data.binding.MonitorDataDetailBinding;
import com.meldavel.fetalmonitor.data.bean.DoctorServiceEvaluate;
import com.meldavel.fetalmonitor.data.viewmodel.MonitorDataDetailContract;
import com.meldavel.fetalmonitor.data.viewmodel.MonitorDataDetailViewModel;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.guideView.Component;
import com.meldavel.framework.view.guideView.Guide;
import com.meldavel.framework.view.guideView.GuideBuilder;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.user.MonitorConfig;
import com.meldavel.user.UserStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

@Route(path = "/fetal_monitor_data/fetal_monitor_detail_activity")
public class MonitorDataDetailActivity extends BaseActivity implements MonitorDataDetailContract.View
{
    private MonitorDataDetailBinding mDetailBinding;
    private MonitorDataDetailViewModel mViewModel;
    private MonitorData mMonitorData;
    private View mHeader;
    private RatingBar mRatingBar;
    private EditText mEditText;
    private TextView mTvSubmit;
    private TextView mTvTextNum;
    private TextView mTvCommentLevel;
    private Guide mGuide;

    /**
     * Rating labels indexed by whole stars minus one, so index 0 is for one star and index 4 is
     * for five. Both the live rating listener and the saved-score display read from this array.
     */
    private String[] commentText =
            {"“不满意”", "“一般”", "“满意”", "“非常满意”", "“无可挑剔”"};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mDetailBinding =
                DataBindingUtil.setContentView(this, R.layout.activity_monitor_data_detail);
        Intent intent = getIntent();
        String json = intent.getStringExtra("monitorData");
        // Gson returns null for a null extra, so every later getMonitorDataId call depends on the
        // "monitorData" extra being present.
        mMonitorData = new Gson().fromJson(json, MonitorData.class);
        mViewModel = new MonitorDataDetailViewModel(this, this);
        mViewModel.bind(
                mDetailBinding.topBar,
                mDetailBinding.groupListView,
                mMonitorData);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Called right after finish so these animations replace the default exit transition.
        overridePendingTransition(R.anim.activity_transition_push_right_in,
                R.anim.activity_transition_push_right_out);
    }

    @Override
    public HttpObservable<DoctorServiceEvaluate> getDoctorServiceEvaluate()
    {
        // Observer for loading the stored evaluation. Each onNext sets the header's state from the
        // result, and it can be delivered again after a successful save.
        return new HttpObservable<DoctorServiceEvaluate>()
        {
            @Override
            public void onNext(DoctorServiceEvaluate evaluate)
            {
                handleEvaluate(evaluate);
            }

            private void handleEvaluate(DoctorServiceEvaluate evaluate)
            {
                // Here super is HttpObservable's onNext, and it runs before the header is touched.
                super.onNext(evaluate);
                // Guard so that a repeated result, such as the reload after a save, doesn't add
                // mHeader a second time. mHeader must already have been built by initHeader.
                if (mDetailBinding.groupListView.getHeaderViewsCount() == 0)
                {
                    mDetailBinding.groupListView.addHeaderView(mHeader);
                }
                // A result of 1 means an evaluation already exists, so the header becomes
                // read-only and shows the saved score and comment.
                if (evaluate.getResult() == 1)
                {
                    mRatingBar.setIsIndicator(true);
                    mEditText.setEnabled(false);
                    mTvSubmit.setVisibility(View.GONE);
                    mRatingBar.setRating(evaluate.getData().getScore());
                    // An empty saved comment hides the text box instead of showing a blank field.
                    if (TextUtils.isEmpty(evaluate.getData().getComment()))
                    {
                        mEditText.setVisibility(View.GONE);
                    }
                    else
                    {
                        mEditText.setVisibility(View.VISIBLE);
                        mEditText.setText(evaluate.getData().getComment());
                    }
                    // The saved score picks its label; for example, score 4 reads commentText[3].
                    mTvCommentLevel.setText(commentText[evaluate.getData().getScore() - 1]);
                    mTvTextNum.setVisibility(View.GONE);
                }
                else
                {
                    // Otherwise rating is open. The guide is posted to the rating bar's queue so
                    // it runs after the current UI pass rather than inside this callback.
                    mRatingBar.post(this::showGuide);
                    mTvTextNum.setVisibility(View.VISIBLE);
                    mEditText.setHint("您可以在这里填写您的评价或意见。");
                    // Submission is wired only in this branch, so a read-only header has no click
                    // handler, and its button is also hidden.
                    mTvSubmit.setOnClickListener(this::onSubmitClick);
                }
            }

            private void showGuide()
            {
                showGuideView();
            }

            private void onSubmitClick(View view)
            {
                // Drops taps that ClickUtil counts as too fast, so a double tap doesn't send two
                // submissions.
                if (ClickUtil.isFastClick())
                    return;
                // The float rating is truncated to an int, so 3.0 stars sends 3. The comment may
                // be empty.
                mViewModel.saveServiceEvaluate(UserStorage.getGravidaId(),
                        mMonitorData.getMonitorDataId(),
                        (int) mRatingBar.getRating(),
                        mEditText.getText().toString());
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> saveDoctorServiceEvaluate()
    {
        // Observer for the save request. The empty view serves as a busy indicator from
        // subscription until either a result or an error arrives.
        return new HttpObservable<JsonObject>()
        {
            @Override
            public void onSubscribe (Disposable d) {
                super.onSubscribe(d);
                mDetailBinding.emptyView.show();
            }

            @Override
            public void onNext(JsonObject result)
            {
                handleSaveResult(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDetailBinding.emptyView.hidden();
                ToastUtil.show("评价失败");
            }

            private void handleSaveResult(JsonObject result)
            {
                super.onNext(result);
                mDetailBinding.emptyView.hidden();
                // Reads the integer result code: 1 means success, -33 gives the 7-day limit
                // message, and any other value is a generic failure.
                int r = result.get("result").getAsInt();
                if (r == 1)
                {
                    ToastUtil.show("评价成功");
                    // On success, the stored evaluation for the same record is requested again.
                    mViewModel.loadServiceEvaluate(mMonitorData.getMonitorDataId());
                }
                else if (r == -33)
                {
                    ToastUtil.show("对医生的服务评价，必须在7天内完成");
                }
                else
                {
                    ToastUtil.show("评价失败");
                }
            }
        };
    }

    @Override
    public void initHeader()
    {
        // Inflated with no parent because it is added to the list as a header later, in
        // handleEvaluate. These lookups must finish before any evaluate result arrives.
        mHeader = View.inflate(getBaseContext(), R.layout.layout_monitor_data_detail_header, null);
        mRatingBar = mHeader.findViewById(R.id.rb_star);
        mEditText = mHeader.findViewById(R.id.et_comment);
        mTvSubmit = mHeader.findViewById(R.id.tv_submit);
        mTvTextNum = mHeader.findViewById(R.id.tv_textNum);
        mTvCommentLevel = mHeader.findViewById(R.id.tv_commentLevel);
        mEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Shows the current length over 100; for example, 37 characters reads 37/100. The
                // limit itself is not enforced here.
                mTvTextNum.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }
        });
        mRatingBar.setOnRatingBarChangeListener((
                ratingBar, rating, fromUser) ->
        {
            // Zero stars has no label, so the label is cleared instead of indexing at -1.
            if (rating == 0.0f)
            {
                mTvCommentLevel.setText("");
            }
            else
            {
                // A rating of 2.0 becomes index 1, and fractional ratings truncate, so 2.5 also
                // maps to index 1.
                mTvCommentLevel.setText(commentText[(int) rating - 1]);
            }
        });
    }

    public void showGuideView()
    {
        // Shown only while MonitorConfig's flag is set. onDismiss clears the flag, so the guide
        // appears once until the flag is set again.
        if(!MonitorConfig.isShowDetailGuide())return;

        GuideBuilder builder = new GuideBuilder();
        // Highlights the rating bar as a rounded rectangle over a dimmed backdrop.
        builder.setTargetView(mRatingBar)
                .setAlpha(150)
                .setHighTargetGraphStyle(GuideBuilder.STYLE_ROUND_RECT)
                .setHighTargetCorner(20)
                .setHighTargetPadding(50);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener()
        {
            @Override
            public void onShown()
            {
            }

            @Override
            public void onDismiss()
            {
                MonitorConfig.setShowDetailGuide(false);
            }
        });
        GuideComponent component = new GuideComponent();
        builder.addComponent(component);
        mGuide = builder.createGuide();
        // The component needs the Guide in order to dismiss itself, and the Guide exists only
        // after createGuide, hence this order.
        component.setGuide(mGuide);
        mGuide.show(this);
    }

    /**
     * Content for the guide overlay: a layout whose iv_know view dismisses the guide, plus fixed
     * placement values returned to the guide library.
     */
    public static class GuideComponent implements Component
    {
        private Guide guide;

        @Override
        public View getView(LayoutInflater inflater)
        {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_monitor_data_detail_guide, null);
            layout.findViewById(R.id.iv_know).setOnClickListener(this::onKnowClick);
            return layout;
        }

        private void onKnowClick(View view)
        {
            // Relies on setGuide having been called first; showGuideView does so before calling
            // show.
            guide.dismiss();
        }

        public void setGuide(Guide guide)
        {
            this.guide = guide;
        }

        @Override
        public int getAnchor()
        {
            return 4;
        }

        @Override
        public int getFitPosition()
        {
            return 32;
        }

        @Override
        public int getXOffset()
        {
            return 20;
        }

        @Override
        public int getYOffset()
        {
            return -70;
        }
    }
}
