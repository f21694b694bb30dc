/*
 * Hosts a calendar-list row that shows news channels as swipeable pages under a tab strip. On the
 * first bind that has a fragment manager, onBind asks AdManager for one card's news source and
 * channel list, builds one fragment per non-null channel, and wires a ViewPager, its adapter and a
 * MagicIndicator navigator together. Later binds only notify the adapter. The refresh view and
 * getCurrentChildRecycler both look up the page at the ViewPager's current index through the same
 * pagerAdapter, so neither does anything useful until that first build. The listener and fragment
 * manager provider must be set before the bind that should build the pages.
 */
package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.icecream.adshell.http.AdBean;
import com.icecream.adshell.newapi.BdNewFragment;
import com.icecream.adshell.newapi.NewsListFragment;
import com.fennovel.kmwnl.module.calendar.CustomNewsFragment;
import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.qiguan.qifwnl.R;
import com.dorromex.baselib.widget.nestrecyclerview.ChildRecyclerView;
import com.dorromex.weather.module.weather.adapter.NewsViewPagerAdapter;

import app.ad.sdk.manager.AdManager;
import lib.ad.shell.news.ChannelType;
import app.ad.sdk.listener.AdListener;
import lib.base.core.widget.tab.TabNavigatorAdapter;
import app.util2.AdEventTracker;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class NewsViewHolder extends CalendarTabAdapter.BaseCalendarViewHolder {

    public RelativeLayout refreshLayout;
    public ViewPager viewPager;
    public MagicIndicator tabIndicator;

    /**
     * Built once in onBind and null until then, which is also how onBind tells a first bind from a
     * rebind.
     */
    public NewsViewPagerAdapter pagerAdapter;

    /**
     * Handed to each CustomNewsFragment when the pages are built, so a listener set after that
     * first build never reaches them.
     */
    public AdListener listener;
    /**
     * Supplies the fragment manager for the pager adapter; while it is null, onBind builds nothing
     * and tries again on the next bind.
     */
    public FragmentManagerProvider fragmentManagerProvider;

    public NewsViewHolder(@NonNull View itemView) {
        super(itemView);
        viewPager = itemView.findViewById(R.id.view_page_news);
        refreshLayout = itemView.findViewById(R.id.refresh);
        tabIndicator = itemView.findViewById(R.id.tab_layout_news);
        // Tapping the refresh view reloads only the visible page; page types other than the two
        // handled here are ignored.
        refreshLayout.setOnClickListener(view -> {
            if (null != pagerAdapter) {
                // Lookup or refresh failures are printed and swallowed so a tap never crashes the
                // row.
                try {
                    Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                    if (fragment instanceof NewsListFragment) {
                        ((NewsListFragment) fragment).refresh();
                    }else if (fragment instanceof BdNewFragment){
                        ((BdNewFragment) fragment).refresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取当前页的列表，取不到时返回 null
     */
    public ChildRecyclerView getCurrentChildRecycler() {

        // Any failure, such as a null pagerAdapter before the first bind or a current page that
        // isn't a NewsListFragment, lands in the catch and yields null; a recycler view that isn't
        // a ChildRecyclerView also yields null.
        try {
            NewsListFragment fragment = (NewsListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            View view = fragment.getRecyclerView();
            if (view instanceof ChildRecyclerView) {
                return (ChildRecyclerView) view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onBind(CalendarItemBean bean, int position) {
        // A null bean leaves the row untouched, including a pager that is already built.
        if (bean == null) {
            return;
        }
        if (pagerAdapter == null) {
            //get data
            String card = "10020news4R";
            // The source string for this card decides the fragment type for every channel below.
            String newsSource = AdManager.getInstance().getNewsSource(card);

            if (null != fragmentManagerProvider) {
                FragmentManager fragmentManager = fragmentManagerProvider.getFragmentManager();

                // A null channel list still builds an empty pager with no tabs.
                List<AdBean.Channel> channels = AdManager.getInstance().getChannels(card, ChannelType.NEWS);
                List<Fragment> fragments = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                if (channels != null) {
                    for (AdBean.Channel channel : channels) {
                        if (channel != null) {
                            AdEventTracker trace = new AdEventTracker();
                            // Each channel gets its own tracker. Only the first BdNewFragment gets
                            // true for its first-page flag, because fragments.size() is 0 only for
                            // the first non-null channel; for channels [A, null, B], A gets true
                            // and B gets false.
                            if (TextUtils.equals(newsSource, "baiduCoalition")) {
                                fragments.add(BdNewFragment.Companion.newInstance(card, channel.getChannelId(), trace, fragments.size() == 0, false));
                            } else {
                                fragments.add(CustomNewsFragment.newInstance(card, channel.getChannelId(), listener));
                            }
                            // Titles are added in step with fragments, so tab i always names page
                            // i.
                            titles.add(channel.getTitle());
                        }
                    }
                }

                pagerAdapter = new NewsViewPagerAdapter(fragmentManager, fragments, titles);
                viewPager.setAdapter(pagerAdapter);


                //tab
                CommonNavigator commonNavigator = new CommonNavigator(itemView.getContext());
                // The navigator reads the same titles list, which keeps the tabs aligned with the
                // pages.
                TabNavigatorAdapter commonNavigatorAdapter = new TabNavigatorAdapter(titles);
                //普通状态下 字体颜色
                commonNavigatorAdapter.setNormalColor(0xFF303030);
                //选中状态下 字体颜色
                commonNavigatorAdapter.setSelectedColor(0xFF909090);
                commonNavigatorAdapter.setOnTabClickListener(new TabNavigatorAdapter.OnTabClickListener() {
                    @Override
                    public void onTabClick(View v, int position) {
                        //item被点击的回调
                        viewPager.setCurrentItem(position);
                    }
                });
                commonNavigator.setAdapter(commonNavigatorAdapter);
                tabIndicator.setNavigator(commonNavigator);
                // Binding makes the indicator follow swipes, while tab clicks move the pager
                // through the listener above.
                ViewPagerHelper.bind(tabIndicator, viewPager);
                // Keeps every channel's page alive off screen, so switching tabs doesn't recreate
                // the pages.
                viewPager.setOffscreenPageLimit(fragments.size());
            }
        } else {
            // A rebind keeps the pages and tabs as built and only asks the adapter to refresh.
            if (pagerAdapter != null) {
                //更新数据
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns this so the call can be chained where the holder is created.
     */
    public NewsViewHolder setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public void setFragmentManagerProvider(FragmentManagerProvider fragmentManagerProvider) {
        this.fragmentManagerProvider = fragmentManagerProvider;
    }

    /**
     * Lets the owner supply the fragment manager at bind time.
     */
    public interface FragmentManagerProvider{
        FragmentManager getFragmentManager();
    }
}
