/*
 * Supplies the five pages of a main pager and builds each fragment only the first time it is asked
 * for. It caches each page in a list, so later calls for the same position return the same
 * instance. getItem checks the cache, creates the page by position (four through ARouter routes,
 * the last directly), stores it and returns it. getFragment reads the cache without creating
 * anything, so it returns null for a page not yet requested.
 */
package com.meldavel.my.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.util.CryptoHelper;
import com.meldavel.my.fragment.MyFragment;
import com.meldavel.user.UserStorage;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * One slot per page, where the index equals the pager position; it is filled with nulls up
     * front so that set(position, ...) works for every position.
     */
    private List<Fragment> fragments = new ArrayList<>(5);

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        // Pre-fills five null slots; without them get and set would throw for any position and
        // getCount would report zero pages.
        for (int i = 0; i < 5; i++) { // 初始化
            fragments.add(null);
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) { // 先到缓存中取，保证单例
            switch (position) {
                case 0: // 会话列表
                    // Looks up the current user's record by the stored id; when none is found, the
                    // chat page gets empty account and token strings instead of failing.
                    Gravida gravida = new GravidaDao().getGravida(UserStorage.getGravidaId());
                    fragment = (Fragment) ARouter.getInstance().
                            build("/nim/recent_contacts_fragment")
                            .withString("account", gravida != null ? gravida.getChatId() : "")
                            .withString("token", gravida != null ? CryptoHelper.decryptWithAltKey(gravida.getChatKey()) : "")
                            .navigation();
                    break;
                case 1: // 数据
                    fragment = (Fragment) ARouter.getInstance()
                            .build("/fetal_monitor_data/monitor_data_fragment")
                            .navigation();
                    break;
                case 2: // 监护
                    fragment = (Fragment) ARouter.getInstance()
                            .build("/monitor/monitor_main_fragment")
                            .navigation();
                    break;
                case 3: // 发现
                    fragment = (Fragment) ARouter.getInstance().
                            build("/found/found_main_fragment")
                            .navigation();
                    break;
                case 4: // 我的
                    fragment = new MyFragment();
                    break;
            }
            // Caches the created page; if the router returns null, the slot stays null and the
            // next call tries to build the page again.
            fragments.set(position, fragment); // 存入缓存
        }
        return fragment;
    }

    /**
     * Returns only what getItem has already cached, or null for a page never requested; a position
     * outside 0 to 4 makes the list throw.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Always 5, because the list is sized once in the constructor and never grows or shrinks.
        return fragments.size();
    }
}
