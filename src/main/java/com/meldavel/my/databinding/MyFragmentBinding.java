/*
 * Declares the views and the two bindable variables that the "my" screen layout shares with its
 * binding subclass. The constructor receives every view already located and stores each one in a
 * public final field. It passes the binding component, root and local-field count on to
 * ViewDataBinding. The refresh handler and the view model are held in protected fields and are
 * replaced only through the abstract setters. The implementation marks each setter's change dirty
 * and requests a rebind.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.CircleImageView;
import com.meldavel.library.view.MyButton;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.TopLinearLayout;
import com.meldavel.my.fragment.MyFragment;
import com.meldavel.my.viewmodel.MyViewModel;

public abstract class MyFragmentBinding extends ViewDataBinding {

    /**
     * The twelve Button and nine MyButton fields each get a click listener built from the view
     * model in MyFragmentBindingImpl. Several MyButtons share one listener instance with another
     * view.
     */
    @NonNull
    public final Button startButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final Button thirdButton;

    @NonNull
    public final Button fourthButton;

    @NonNull
    public final Button fifthButton;

    @NonNull
    public final MyButton firstMyButton;

    @NonNull
    public final Button sixthButton;

    @NonNull
    public final Button seventhButton;

    @NonNull
    public final MyButton secondMyButton;

    @NonNull
    public final Button eighthButton;

    @NonNull
    public final Button ninthButton;

    @NonNull
    public final MyButton thirdMyButton;

    @NonNull
    public final Button tenthButton;

    @NonNull
    public final Button eleventhButton;

    @NonNull
    public final MyButton fourthMyButton;

    @NonNull
    public final Button twelfthButton;

    /**
     * headerImage through preparePregnancyCheckImage are located by resource id alone and carry no
     * bindings.
     */
    @NonNull
    public final CircleImageView headerImage;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView motherCheckImage;

    @NonNull
    public final ImageView mpCheckImage;

    @NonNull
    public final ImageView pregnancyCheckImage;

    @NonNull
    public final ImageView preparePregnancyCheckImage;

    /**
     * The layout, scroll-view and toolbar fields are also found only by id and are never bound.
     */
    @NonNull
    public final LinearLayout funcSectionLayout;

    @NonNull
    public final LinearLayout sectionLayout;

    @NonNull
    public final LinearLayout scrollChildLayout;

    @NonNull
    public final TopLinearLayout toolbarLayout;

    @NonNull
    public final MyButton fifthMyButton;

    @NonNull
    public final MyButton sixthMyButton;

    @NonNull
    public final MyButton seventhMyButton;

    @NonNull
    public final MyButton eighthMyButton;

    @NonNull
    public final MyButton ninthMyButton;

    @NonNull
    public final RelativeLayout topRelativeLayout;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * The top bar's click command comes from the handler held in state, not from the view model.
     */
    @NonNull
    public final TopBar topBar;

    /**
     * The four numbered info texts are clickable. They call openPreparePregnancy, openPregnancy,
     * openMother and onMoreSettingClick respectively.
     */
    @NonNull
    public final TextView firstInfoText;

    @NonNull
    public final TextView secondInfoText;

    @NonNull
    public final TextView thirdInfoText;

    /**
     * Unlike the numbered info texts, dueDateText and userNameText receive neither a listener nor
     * any bound value.
     */
    @NonNull
    public final TextView dueDateText;

    @NonNull
    public final TextView userNameText;

    @NonNull
    public final TextView fourthInfoText;

    /**
     * Set through the layout variable id BR.handler, not an id named after this field. Its
     * clickListener drives the top bar.
     */
    @Bindable
    protected MyFragment.RefreshHandler state;

    /**
     * Source of every click listener on the buttons and info texts. When it is null, a rebind
     * detaches all of them.
     */
    @Bindable
    protected MyViewModel viewModel;

    /**
     * Parameter order must match the positional casts in MyFragmentBindingImpl's constructor
     * exactly. A shifted slot either fails the cast or stores the wrong view in a field.
     */
    protected MyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button startButton, Button secondButton, Button thirdButton, Button fourthButton
        , Button fifthButton, MyButton firstMyButton, Button sixthButton, Button seventhButton
        , MyButton secondMyButton, Button eighthButton, Button ninthButton, MyButton thirdMyButton
        , Button tenthButton, Button eleventhButton, MyButton fourthMyButton, Button twelfthButton
        , CircleImageView headerImage, ImageView backgroundImage, ImageView motherCheckImage, ImageView mpCheckImage
        , ImageView pregnancyCheckImage, ImageView preparePregnancyCheckImage, LinearLayout funcSectionLayout, LinearLayout sectionLayout
        , LinearLayout scrollChildLayout, TopLinearLayout toolbarLayout, MyButton fifthMyButton, MyButton sixthMyButton
        , MyButton seventhMyButton, MyButton eighthMyButton, MyButton ninthMyButton, RelativeLayout topRelativeLayout
        , NestedScrollView scrollView, TopBar topBar, TextView firstInfoText, TextView secondInfoText
        , TextView thirdInfoText, TextView dueDateText, TextView userNameText, TextView fourthInfoText
    ) {
        // The subclass passes 0 as the local-field count, so no observable fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.startButton = startButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.firstMyButton = firstMyButton;
        this.sixthButton = sixthButton;
        this.seventhButton = seventhButton;
        this.secondMyButton = secondMyButton;
        this.eighthButton = eighthButton;
        this.ninthButton = ninthButton;
        this.thirdMyButton = thirdMyButton;
        this.tenthButton = tenthButton;
        this.eleventhButton = eleventhButton;
        this.fourthMyButton = fourthMyButton;
        this.twelfthButton = twelfthButton;
        this.headerImage = headerImage;
        this.backgroundImage = backgroundImage;
        this.motherCheckImage = motherCheckImage;
        this.mpCheckImage = mpCheckImage;
        this.pregnancyCheckImage = pregnancyCheckImage;
        this.preparePregnancyCheckImage = preparePregnancyCheckImage;
        this.funcSectionLayout = funcSectionLayout;
        this.sectionLayout = sectionLayout;
        this.scrollChildLayout = scrollChildLayout;
        this.toolbarLayout = toolbarLayout;
        this.fifthMyButton = fifthMyButton;
        this.sixthMyButton = sixthMyButton;
        this.seventhMyButton = seventhMyButton;
        this.eighthMyButton = eighthMyButton;
        this.ninthMyButton = ninthMyButton;
        this.topRelativeLayout = topRelativeLayout;
        this.scrollView = scrollView;
        this.topBar = topBar;
        this.firstInfoText = firstInfoText;
        this.secondInfoText = secondInfoText;
        this.thirdInfoText = thirdInfoText;
        this.dueDateText = dueDateText;
        this.userNameText = userNameText;
        this.fourthInfoText = fourthInfoText;
    }

    /**
     * The implementation sets bit 0x1 and notifies BR.handler, the id under which layouts supply
     * this variable.
     */
    public abstract void setState(@Nullable MyFragment.RefreshHandler state);

    /**
     * The implementation sets bit 0x2 and notifies BR.viewModel, so the listeners are rebuilt on
     * the next pass.
     */
    public abstract void setViewModel(@Nullable MyViewModel viewModel);
}
