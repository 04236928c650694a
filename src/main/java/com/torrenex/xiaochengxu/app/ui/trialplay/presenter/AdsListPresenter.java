/*
 * Builds the ad list pages for the trial-play screen. loadZyAds fetches the JSON task list, wraps
 * each entry as type 0, appends a single type-2 entry and passes that list to loadAdsPage.
 * loadAdsPage then adds type-1 primary ads page by page into the same list until it holds at least
 * 12 entries or the source runs dry. loadNextAds fills a separate view with secondary ads.
 * setListView must be called before loadZyAds or loadAdsPage, and setAdsView before loadNextAds,
 * because every callback uses these fields without a null check.
 */
package com.torrenex.xiaochengxu.app.ui.trialplay.presenter;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torrenex.xiaochengxu.app.entity.AdsInfo;
import com.torrenex.xiaochengxu.app.entity.ZyAdsInfo;
import com.torrenex.xiaochengxu.app.entity.ZyAdsListInfo;
import com.torrenex.xiaochengxu.app.ui.trialplay.api.impl.YoumiAdsApiImpl;
import com.torrenex.xiaochengxu.app.ui.trialplay.api.YoumiAdsApi;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.presenter.callback.TaskDetailCallback;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view.AdsListCallback;
import com.torrenex.xiaochengxu.app.ui.trialplay.mvp.view.AdsPageView;
import com.torrenex.xiaochengxu.app.utils.LogUtil;

import ddd.eee.fff.c.a.k;
import ddd.eee.fff.c.a.m;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdsListPresenter {
    /**
     * Receives every result from loadAdsPage: either a page or showLoadFailed.
     */
    private AdsListCallback listView;
    /**
     * Receives only the results of loadNextAds.
     */
    private AdsPageView adsView;
    private YoumiAdsApi youmiApi;

    public AdsListPresenter(Context context) {
        this.youmiApi = new YoumiAdsApiImpl(context);
    }

    public void setListView(AdsListCallback listView) {
        this.listView = listView;
    }

    public void setAdsView(AdsPageView adsView) {
        this.adsView = adsView;
    }

    /**
     * Whatever the outcome of the JSON fetch, loadAdsPage is always called with a list that
     * already holds the type-2 entry. That makes the list non-empty on every path that starts
     * here.
     */
    public void loadZyAds(int page) {
        youmiApi.fetchAdverts(new TaskDetailCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.print("中亿试玩任务列表", result.toString());
                Gson gson = new Gson();
                // A JSON body whose list field is missing leaves getZyAdsList null, and the for
                // loop then throws NullPointerException.
                ZyAdsListInfo zyAdsListInfo = gson.fromJson(result.toString(), ZyAdsListInfo.class);
                List<AdsInfo> pageAdIdsInfo = new ArrayList<>();
                for (ZyAdsInfo zyAds : zyAdsListInfo.getZyAdsList()) {
                    AdsInfo adsInfo = new AdsInfo();
                    adsInfo.setType(0);
                    adsInfo.setZyAdsInfo(zyAds);
                    pageAdIdsInfo.add(adsInfo);
                }
                // The single type-2 entry comes after all type-0 entries, so the type-1 ads added
                // later always follow it.
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setType(2);
                pageAdIdsInfo.add(adsInfo);
                loadAdsPage(page, pageAdIdsInfo);
            }

            @Override
            public void onError(VolleyError error) {
                // On error and on cancel alike, the JSON entries are skipped and loading goes on
                // with the type-2 entry alone.
                List<AdsInfo> pageAdIdsInfo = new ArrayList<>();
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setType(2);
                pageAdIdsInfo.add(adsInfo);
                loadAdsPage(page, pageAdIdsInfo);
            }

            @Override
            public void onCancel() {
                List<AdsInfo> pageAdIdsInfo = new ArrayList<>();
                AdsInfo adsInfo = new AdsInfo();
                adsInfo.setType(2);
                pageAdIdsInfo.add(adsInfo);
                loadAdsPage(page, pageAdIdsInfo);
            }
        });
    }

    /**
     * pageAdIdsInfo is appended to in place and carried through every recursive call. The page
     * value passed to the view is the last page fetched, not the first. Each request asks for 15
     * entries.
     */
    public void loadAdsPage(int page, List<AdsInfo> pageAdIdsInfo) {
        youmiApi.loadPrimaryAds(page,15, new k() {
            @Override
            public void a(Context context, m list) {
                // A null or non-empty-checking list ends the recursion and reports whatever has
                // been collected so far, with the final flag set to true.
                if (list != null && !list.e()) {
                    // The two branches differ only in the limit flag: false when list.a() is below
                    // list.b(), true otherwise.
                    if (list.a() < list.b()) {
                        for (int i = 0; i < list.f(); i++) {
                            Log.i("YoumiSdk", list.a(i).toString());
                            // Only entries whose C() equals 1 are added, so a page can add fewer
                            // than 15, or none at all, and still trigger another fetch.
                            if (list.a(i).C() == 1) {
                                AdsInfo adsInfo = new AdsInfo();
                                adsInfo.setType(1);
                                adsInfo.setLimit(false);
                                adsInfo.setAppSummaryObject(list.a(i));
                                pageAdIdsInfo.add(adsInfo);
                            }
                        }
                    } else {
                        for (int i = 0; i < list.f(); i++) {
                            Log.i("YoumiSdk", list.a(i).toString());
                            if (list.a(i).C() == 1) {
                                AdsInfo adsInfo = new AdsInfo();
                                adsInfo.setType(1);
                                adsInfo.setLimit(true);
                                adsInfo.setAppSummaryObject(list.a(i));
                                pageAdIdsInfo.add(adsInfo);
                            }
                        }
                    }
                    // keep fetching following pages until enough entries are collected
                    if (pageAdIdsInfo.size() < 15 - 3) {
                        // Worked example: 3 JSON tasks plus the type-2 entry give 4; page 1 adds 5
                        // (9 < 12, so page 2 is fetched); page 2 adds 6, giving 15, and
                        // showAdsPage(2, list, false) is called.
                        loadAdsPage(page + 1, pageAdIdsInfo);
                    } else {
                        listView.showAdsPage(page, pageAdIdsInfo, false);
                    }
                } else {
                    // The true flag goes together with a non-empty source having been exhausted;
                    // the list may still hold entries from earlier pages.
                    listView.showAdsPage(page, pageAdIdsInfo, true);
                    Log.i("YoumiSdk", "当前没有广告哦~ 晚点再来吧");
                }
            }

            @Override
            public void a() {
                Log.e("YoumiSdk", "请求失败，请检查网络");
                // When reached through loadZyAds the list always holds at least the type-2 entry,
                // so on that path showLoadFailed is never called.
                if (pageAdIdsInfo.size() > 0) listView.showAdsPage(page, pageAdIdsInfo, false);
                else listView.showLoadFailed();
            }

            @Override
            public void a(int i) {
                Log.e("YoumiSdk", String.format("请求错误，错误代码 ： %d， 请联系客服", i));
                if (pageAdIdsInfo.size() > 0) listView.showAdsPage(page, pageAdIdsInfo, false);
                else listView.showLoadFailed();
            }
        });
    }

    /**
     * Unlike loadAdsPage, this builds a fresh list for each call, uses no C() filter, makes no
     * recursive request and always sets limit to false.
     */
    public void loadNextAds(int page) {
        youmiApi.loadSecondaryAds(page,15, new k() {
            @Override
            public void a(Context context, m list) {
                List<AdsInfo> pageAdIdsInfo = new ArrayList<>();
                if (list != null && !list.e()) {
                    for (int i = 0; i < list.f(); i++) {
                        Log.i("YoumiSdk", list.a(i).toString());
                        AdsInfo adsInfo = new AdsInfo();
                        adsInfo.setType(1);
                        adsInfo.setLimit(false);
                        adsInfo.setAppSummaryObject(list.a(i));
                        pageAdIdsInfo.add(adsInfo);
                    }
                    adsView.showAds(pageAdIdsInfo, false);
                } else {
                    // An empty list is passed together with the true flag.
                    adsView.showAds(pageAdIdsInfo, true);
                    Log.i("YoumiSdk", "当前没有广告哦~ 晚点再来吧");
                }
            }

            @Override
            public void a() {
                Log.e("YoumiSdk", "请求失败，请检查网络");
                adsView.showLoadFailed();
            }

            @Override
            public void a(int i) {
                Log.e("YoumiSdk", String.format("请求错误，错误代码 ： %d， 请联系客服", i));
                adsView.showLoadFailed();
            }
        });
    }

}
