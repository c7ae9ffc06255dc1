package com.meldavel.library.viewmodel.base;

import android.os.Bundle;

/**
 * MVVM View层交互接口
 */
@SuppressWarnings("unused")
public interface PageBaseViewContract {

    /**
     * @param clazz Fragment createFragmentClass
     */
    void jumpFragment(Class<?> clazz);

    /**
     * @param clazz Fragment createFragmentClass
     * @param flags 页面跳转 标记     Left和Right作为两个独立的参数
     */
    void jumpFragment(Class<?> clazz, int flags);

    /**
     * @param clazz Fragment createFragmentClass
     * @param flags 页面跳转 标记     Left和Right作为两个独立的参数
     */
    void jumpFragment(Class<?> clazz, Bundle bundle, int flags);

    /**
     * @param clazz  Fragment createFragmentClass
     * @param bundle 传递参数
     */
    void jumpFragment(Class<?> clazz, Bundle bundle);

    /**
     * @param clazz          Fragment createFragmentClass
     * @param bundle         传递参数
     * @param transitionMode true 切换模式 false 跳转模式
     */
    void jumpFragment(Class<?> clazz, Bundle bundle, boolean transitionMode);

    /**
     * @param clazz       Fragment createFragmentClass
     * @param animatorJid true:切换   false:跳转
     */
    void jumpFragment(Class<?> clazz, boolean animatorJid);

    /**
     * 包含切换动画
     *
     * @param clazz    Fragment createFragmentClass
     * @param bundle   传递参数
     * @param inAnim   进入动画
     * @param outAnim  退出动画
     * @param bInAnim  回退进入动画
     * @param bOutAnim 回退退出动画
     */
    void jumpFragment(Class<?> clazz, Bundle bundle, int inAnim, int outAnim, int bInAnim, int bOutAnim);

    /**
     * @param clazz          Fragment createFragmentClass
     * @param transitionMode true 切换模式 false 跳转模式
     */
    void clearFragment(Class<?> clazz, boolean transitionMode);

    /**
     * @param clazz Fragment createFragmentClass
     */
    void clearFragment(Class<?> clazz);

    /**
     * @param clazz  Fragment createFragmentClass
     * @param bundle 传递参数
     */
    void clearFragment(Class<?> clazz, Bundle bundle);

    /**
     * @param clazz          Fragment createFragmentClass
     * @param bundle         传递参数
     * @param transitionMode true 切换模式 false 跳转模式
     */
    void clearFragment(Class<?> clazz, Bundle bundle, boolean transitionMode);

    /**
     * @param clazz          Fragment createFragmentClass
     * @param bundle         传递参数
     * @param transitionMode true 切换模式 false 跳转模式
     */
    void clearFragment(Class<?> clazz, Bundle bundle, int inAnim, int outAnim, int bInAnim, int bOutAnim, boolean transitionMode);

    /**
     * 回退页面
     */
    void backFragment();

    /**
     * 回退 页数
     *
     * @param count 回退 页数
     */
    void backFragment(int count);


    /**
     * The four getters match the inAnim, outAnim, bInAnim, bOutAnim parameters, in that order:
     * forward enter, forward exit, back enter, back exit.
     */
    int getForwardInAnima();

    int getForwardOutAnima();

    int getBackInAnima();

    int getBackOutAnima();

    /**
     * @param clazz Fragment createFragmentClass
     */
    void backFragment(Class<?> clazz);

    /**
     * 切换模式
     */
    void forwardFirstFragment(Class<?> clazz);

    /**
     * The bundle carries the parameters passed to the target fragment.
     */
    void forwardFirstFragment(Class<?> clazz, Bundle bundle);

    /**
     * The animation ints follow the order forward in, forward out, back in, back out, as
     * everywhere in this contract.
     */
    void forwardFirstFragment(Class<?> clazz, int inAnim, int outAnim, int bInAnim, int bOutAnim);

    /**
     * Combines the bundle with the four animations, in the same argument order as the animated
     * forwardFragment.
     */
    void forwardFirstFragment(Class<?> clazz, Bundle bundle, int inAnim, int outAnim, int bInAnim, int bOutAnim);

    /**
     * 切换模式
     */
    void forwardFragment(Class<?> clazz);

    /**
     * The bundle carries the parameters passed to the target fragment.
     */
    void forwardFragment(Class<?> clazz, Bundle bundle);

    /**
     * 切换模式 带动画
     */
    void forwardFragment(Class<?> clazz, int inAnim, int outAnim, int bInAnim, int bOutAnim);

    /**
     * 切换模式 带动画
     */
    void forwardFragment(Class<?> clazz, Bundle bundle, int inAnim, int outAnim, int bInAnim, int bOutAnim);

    /**
     * 获取当前Fragment的传递参数
     */
    Bundle getArguments();

    /**
     * 获取回退时传递参数
     */
    Bundle getBackData();

    /**
     * 获取前进时传递参数
     */
    Bundle getForwardData();

    /**
     * 获取页面跳转 切换模式       true:切换模式       false: 跳转模式
     */
    boolean getTransitionMode();

    /**
     * 显示动画
     */
    void jumpFragment(Class<?> clazz, Bundle bundle, int inAnim, int outAnim, int bInAnim, int bOutAnim, final int flags);

    /**
     * @param flags 页面跳转 标记     Left和Right作为两个独立的参数
     */
    void jumpFragmentWrapper(Class<?> clazz, Bundle bundle, int inAnim, int outAnim, int bInAnim, int bOutAnim, final int flags, boolean tMode);

    /**
     * 显示动画
     */
    void clearFragmentWrapper(Class<?> clazz, Bundle bundle, int inAnim, int outAnim, int bInAnim, int bOutAnim, boolean tMode);
}
