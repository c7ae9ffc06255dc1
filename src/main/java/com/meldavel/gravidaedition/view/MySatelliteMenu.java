/*
 * Lays out child 0 as a main button in one corner and fans the other children out from that corner
 * along a quarter circle when the main button is clicked. onMeasure measures every child, and
 * onLayout stacks them all in the corner chosen by the position attribute, hiding all but child 0.
 * toggleMenu animates each item's translation outward or back according to mMenuStatus and then
 * flips that status. Clicking an item reports its zero-based index to OnMenuItemClickListener,
 * enlarges that item, shrinks the rest and marks the menu closed without the toggle animation. The
 * animation end listeners, isOpen, hiddenMenu and setMenuItemDrawable all read mMenuStatus.
 */
package com.meldavel.gravidaedition.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.gravidaedition.R;

/**
 * 第0个为主状态菜单，其余为子状态菜单，至少需要两个子状态菜单
 */
public class MySatelliteMenu extends ViewGroup implements View.OnClickListener{
    /**
     * These values must match the position attribute; layout and the translation sign flags in
     * toggleMenu branch on them.
     */
    public static final int POSITION_LEFT_TOP = 0;      //左上角
    public static final int POSITION_LEFT_BOTTOM = 1;   //左下角
    public static final int POSITION_RIGHT_TOP = 2;     //右上角
    public static final int POSITION_RIGHT_BOTTOM = 3;   //右下角

    public static final int MENU_STATUS_OPEN = 0;       //菜单状态显示
    public static final int MENU_STATUS_CLOSE = 1;      //菜单状态隐藏


    /**
     * Distance in pixels from the corner to each item's final position; toggleMenu multiplies it
     * by the sine and cosine of the item's angle.
     */
    private int mRadius; //菜单半径
    private int mPosition = POSITION_RIGHT_BOTTOM; //菜单位置，默认右下角
    /**
     * Flipped by changeMenuStatus after every toggle and after every item click, so it tracks the
     * state the menu is heading to, not what is currently on screen.
     */
    private int mMenuStatus = MENU_STATUS_CLOSE; //菜单打开闭合状态，默认闭合
    private View mVMainButton; //主菜单Item


    public MySatelliteMenu(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public MySatelliteMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public MySatelliteMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Each child is measured first because onLayout uses the children's measured sizes;
     * super.onMeasure then sets this view's own size from the specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout runs only when the bounds change, because layoutChildButton hides every item and
        // would collapse an open menu on any other layout pass.
        if (changed) {
            layoutMainButton(); //布局主菜单
            layoutChildButton(); //布局除主菜单意外的其他Item
        }
    }

    /**
     * 布局主菜单项
     */
    private void layoutMainButton() {
        int l = 0;
        int t = 0;
        //第0个子View为主菜单
        mVMainButton = getChildAt(0);
        mVMainButton.setClickable(true);
        mVMainButton.setFocusable(true);
        mVMainButton.setOnClickListener(this);

        int width = mVMainButton.getMeasuredWidth();
        int height = mVMainButton.getMeasuredHeight();

        // Places the main button flush with the chosen corner, for example at (getMeasuredWidth()
        // - width, getMeasuredHeight() - height) for bottom right. An unknown position leaves it
        // at (0, 0).
        switch (mPosition) {
            case POSITION_LEFT_TOP:
                l = 0;
                t = 0;
                break;
            case POSITION_LEFT_BOTTOM:
                t = getMeasuredHeight() - height;
                l = 0;
                break;
            case POSITION_RIGHT_TOP:
                l = getMeasuredWidth() - width;
                t = 0;
                break;
            case POSITION_RIGHT_BOTTOM:
                l = getMeasuredWidth() - width;
                t = getMeasuredHeight() - height;
                break;
        }
        mVMainButton.layout(l, t, l + width, t + height);
    }

    /**
     * 布局除主菜单之外其余的菜单项
     */
    private void layoutChildButton() {
        int count = getChildCount();
        //布局子菜单的显示位置
        for (int i = 1; i < count; i++) {
            View childButton = getChildAt(i);
            // Items start hidden; toggleMenu makes them visible before animating them out.
            childButton.setVisibility(GONE); //默认隐藏
            //子菜单统一布局在主菜单所在的角
            int width = childButton.getMeasuredWidth();
            int height = childButton.getMeasuredHeight();
            // Translations set in toggleMenu are offsets from this corner, the main button's corner.
            int l = (mPosition == POSITION_LEFT_TOP || mPosition == POSITION_LEFT_BOTTOM) ? 0 : getMeasuredWidth() - width;
            int t = (mPosition == POSITION_LEFT_TOP || mPosition == POSITION_RIGHT_TOP) ? 0 : getMeasuredHeight() - height;
            childButton.layout(l, t, l + width, t + height);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while ClickUtil.isFastDoubleClick returns true, so a quick double tap
        // cannot start two overlapping toggles.
        if (ClickUtil.isFastDoubleClick())
            return;
        // Only child 0 toggles the menu; the items get their own listeners in toggleMenu.
        if (v.getId() == getChildAt(0).getId()) {
            //点击主菜单的时候，让子菜单显示并给子菜单设置动画效果
            toggleMenu(300);
        }
    }

    /**
     * 给主菜单添加旋转的动画效果
     */
    private void rotateMainButton(View target, float start, float end, int duration) {

        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(target, "rotation", start, end);
        rotateAnim.setDuration(duration);
        rotateAnim.start();

    }

    /**
     * 菜单展开时将其收起
     */
    public void hiddenMenu() {
        // Does nothing when the menu is already closed, so it cannot open the menu by mistake.
        if (isOpen()) {
            toggleMenu(300);
        }
    }


    /**
     * 展开或者收起菜单的动画效果
     */
    public void toggleMenu(int duration) {
        // Every call reverses the direction from mMenuStatus and flips the status once at the end,
        // so opening and closing alternate.
        int count = getChildCount();
        //添加子Item的动画效果,默认第0个是主菜单
        for (int i = 1; i < count; i++) {
            View childButton = getChildAt(i);
            childButton.setVisibility(VISIBLE); //首先将原本隐藏的菜单显示出来

            //计算每一个Item菜单的角度和位置
            int offsetX = (int) (mRadius * Math.sin(Math.PI / 2 / (count - 2) * (i - 1)));
            int offsetY = (int) (mRadius * Math.cos(Math.PI / 2 / (count - 2) * (i - 1)));

            // The sign flags point the movement away from the corner: right corners translate left
            // (negative X) and bottom corners translate up (negative Y), while left and top
            // corners invert those signs.
            int xFlag = 1;
            int yFlag = 1;
            if (mPosition == POSITION_LEFT_TOP || mPosition == POSITION_LEFT_BOTTOM) {
                xFlag = -1;
            }
            if (mPosition == POSITION_LEFT_TOP || mPosition == POSITION_RIGHT_TOP) {
                yFlag = -1;
            }

            //定义位移和旋转动画
            PropertyValuesHolder xAxis = null;
            PropertyValuesHolder yAxis = null;
            if (mMenuStatus == MENU_STATUS_CLOSE) { //如果当前是闭合状态
                // Opening moves out from the corner (translation 0) by the offsets, vertically by offsetY.
                // Closing runs the same path in reverse.
                xAxis = PropertyValuesHolder.ofFloat("translationX", 0, 0 - xFlag * offsetX);
                yAxis = PropertyValuesHolder.ofFloat("translationY", 0, 0 - yFlag * offsetY);
                // Opening items become clickable so they can receive item clicks; closing items
                // are made unclickable so a shrinking item cannot be tapped.
                childButton.setClickable(true);
                childButton.setFocusable(true);
            } else { //如果是展开状态
                xAxis = PropertyValuesHolder.ofFloat("translationX", 0 - xFlag * offsetX, 0);
                yAxis = PropertyValuesHolder.ofFloat("translationY", 0 - yFlag * offsetY, 0);
                childButton.setClickable(false);
                childButton.setFocusable(false);
            }
            // Each item spins two full turns whether it is opening or closing.
            PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat("rotation", 0, 360 * 2);   //组合动画

            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(childButton, xAxis, yAxis, rotate);
            objectAnimator.setDuration(duration);
            // The listener reads mMenuStatus when the animation ends, after changeMenuStatus has
            // already flipped it. Items are therefore hidden only at the end of a closing
            // animation and stay visible after opening.
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    //动画结束后，隐藏不可见的子Item
                    if (mMenuStatus == MENU_STATUS_CLOSE) {
                        childButton.setVisibility(GONE);
                    }
                }
            });
            //添加延迟时间
            objectAnimator.setStartDelay(i * 100 / count);
            objectAnimator.start();

            // Child i is reported as index i - 1, so the first item after the main button is 0.
            final int position = i - 1; //第0个是主菜单。这里展示的menu为子Item，所以进行位移
            // A fresh listener replaces the previous one on every toggle and captures this item's
            // index.
            childButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick())
                        return;
                    if (mMenuItemClickListener != null) {
                        mMenuItemClickListener.onClick(v, position);
                    }
                    menuItemAnim(position+1); //参数代表点击子Item的位置
                    // An item click closes the menu through menuItemAnim's scale animations
                    // instead of toggleMenu. The status flip here keeps the next main button click
                    // opening the menu.
                    changeMenuStatus();
                }
            });
            // setOnClickListener makes the view clickable, so clickability is set again
            // afterwards: true while opening, false while closing.
            childButton.setClickable(mMenuStatus == MENU_STATUS_CLOSE);
        }
        //改变当前的状态
        changeMenuStatus();

    }


    /**
     * 当某个Item点击之后，该有的相关效果
     */
    private void menuItemAnim(int position) {
        // Receives a child index (index + 1 from the item listener). That child enlarges and all
        // other items shrink.
        int count = getChildCount();
        for (int i = 1; i < count; i++) {
            View childButton = getChildAt(i);
            if (i == position) {
                scaleAnim(childButton, true, 300); //执行放大动画
            } else {
                scaleAnim(childButton, false, 300); //执行缩小动画
            }

            // All items become unclickable right away so no second item click can start during the
            // 300 ms scale animation.
            childButton.setClickable(false);
            childButton.setFocusable(false);
        }
    }


    /**
     * 子Item的缩放动画
     */
    private void scaleAnim(final View target, boolean doEnlarge, int duration) {
        // The clicked item grows to four times its size while the others shrink to zero, and every
        // item fades out.
        PropertyValuesHolder scaleX = doEnlarge ? PropertyValuesHolder.ofFloat("scaleX", 1.0f, 4.0f) : PropertyValuesHolder.ofFloat("scaleX", 1f, 0.0f);
        PropertyValuesHolder scaleY = doEnlarge ? PropertyValuesHolder.ofFloat("scaleY", 1.0f, 4.0f) : PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY, alpha);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Scale, alpha and translation are reset after the item is hidden, so the next
                // opening starts at normal size from the corner.
                target.setAlpha(1f);
                target.setScaleX(1f);
                target.setScaleY(1f);
                target.setVisibility(View.GONE);
                // Zeroing the translation left by the open animation matches the closed start
                // point.
                target.setTranslationX(0f);
                target.setTranslationY(0f);
            }
        });
        objectAnimator.start();
    }

    /**
     * 改变当前Menu的开关状态
     */
    private void changeMenuStatus() {
        // Two-state toggle: CLOSE becomes OPEN and anything else becomes CLOSE.
        mMenuStatus = (mMenuStatus == MENU_STATUS_CLOSE)?MENU_STATUS_OPEN:MENU_STATUS_CLOSE;
    }

    /**
     * Satellite是否打开的
     */
    public boolean isOpen(){
        return mMenuStatus == MENU_STATUS_OPEN ; //open代表打开
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The default radius is 100 dp in pixels, for example 200 px at a density of 2; the radius
        // attribute overrides it.
        int dpRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyStatelliteMenu, defStyleAttr, defStyleRes);
        // Position values must match the POSITION_ constants.
        mPosition = typedArray.getInt(R.styleable.MyStatelliteMenu_myStatelliteMenuPosition, POSITION_RIGHT_BOTTOM);
        mRadius = typedArray.getDimensionPixelSize(R.styleable.MyStatelliteMenu_myStatelliteMenuRadius, dpRadius);
        typedArray.recycle();

    }

    private MySatelliteMenu.OnMenuItemClickListener mMenuItemClickListener;

    public void setOnMenuItemClickListener(MySatelliteMenu.OnMenuItemClickListener onMenuItemClickListener) {
        mMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 菜单项点击监听
     */
    public interface OnMenuItemClickListener {
        /**
         * pos is the item's zero-based index among children 1..n.
         */
        void onClick(View view, int pos);
    }

    /**
     * Expects a descendant with this tag to exist and to be an ImageView. Its visibility follows
     * mMenuStatus, so an item changed while the menu is closed stays hidden.
     */
    public void setMenuItemDrawable(String tag, Drawable drawable) {
        ImageView imageView = findViewWithTag(tag);
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(mMenuStatus == MENU_STATUS_OPEN ?VISIBLE:GONE);
    }

}
