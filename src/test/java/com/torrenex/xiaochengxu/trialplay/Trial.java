/*
 * Shared fixtures for the trial-play tests. setUp logs in, grants permissions, mounts storage,
 * empties FileProvider's root cache and loads fresh JSON into NetManager and into o.a(app()), with
 * the offer JSON built by offers. The other helpers start activities through Robolectric's full
 * setup and flatten a view tree's TextView texts depth-first, so a test can compare a whole row as
 * one space-joined string.
 */
package com.torrenex.xiaochengxu.trialplay;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erm.integralwall.core.NetManager;
import com.torrenex.xiaochengxu.R;
import com.torrenex.xiaochengxu.TestSupport;

import ddd.eee.fff.c.a.o;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Helpers of the trial-play tests: a logged-in user, the SDK catalogues, installed apps, the screen's views. */
final class Trial {
    static final String HOST = "http://203.0.113.10:8080";
    static final String APK = HOST + "/img/syw/sanYanWa.apk";

    private Trial() {
    }

    /** Logs a user in, grants the permissions a user grants at the prompts, mounts the SD card, fills both SDK catalogues. */
    static void setUp() throws Exception {
        TestSupport.login("13800000005");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the roots of the first test's folders; every test has new ones
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is reached by reflection and get(null) reads the
        // static value; a renamed field makes setUp throw NoSuchFieldException.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Single quotes and unquoted keys lean on org.json's lenient parser. This one ad, AdsId
        // 101 with Price 30, is what the trial list shows as row 0, '自营游戏 +30积分'.
        NetManager.getInstance().load("[{AdsId:101,Title:'自营游戏',Logo:'" + HOST + "/img/task.png',Size:'20',Price:30,Day:2,"
                + "PackName:'com.zy.game',Url:'" + APK + "',Task:{a:{Day:'1',TaskMoney:'10',TaskIntro:'下载安装试玩'},"
                + "b:{Day:'2',TaskMoney:'20',TaskIntro:'次日登录'}}}]");
        // offers(1, 20, 1) gives ids 1 to 20 under key 3 and offers(101, 17, 4) gives ids 101 to
        // 117 under key 6; the list tests count their pages out of these 20 and 17.
        o.a(app()).load("{limit:5,offers:{3:[" + offers(1, 20, 1) + "],6:[" + offers(101, 17, 4) + "]}}");
    }

    /** count offers from id on; category 1 ones have an open step, category 4 ones only a finished one. */
    static String offers(int id, int count, int category) {
        StringBuilder s = new StringBuilder();
        for (int i = id; i < id + count; i++) {
            // Only the first item skips the comma, which gives the inside of a JSON array:
            // offers(1, 2, 1) yields 试玩1 and 试玩2, with packages com.ym.app1 and com.ym.app2.
            s.append(i == id ? "" : ",").append("{id:").append(i).append(",title:'试玩").append(i).append("',iconUrl:'").append(HOST)
                    .append("/img/task.png',packageName:'com.ym.app").append(i).append("',size:'10',intro:'安装并打开',apkUrl:'")
                    .append(APK).append("',points:10,category:").append(category).append(",status:1,steps:{steps:[{points:5,status:")
                    .append(category == 1 ? 1 : 2).append(",intro:'注册'}]}}");
        }
        return s.toString();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The texts of a list row, once the list has scrolled to it. */
    static String row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, so the list
        // scrolls and idles first; a position out of range still ends in a NullPointerException.
        list.scrollToPosition(position);
        TestSupport.idle(100);
        return String.join(" ", texts(list.findViewHolderForAdapterPosition(position).itemView));
    }

    /** The texts of a view tree, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        // Recurses depth-first over the children. Visibility isn't checked, so a GONE TextView
        // still adds its text, and leaf views other than TextView add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass overwrites any component already on the intent, so callers pass only extras;
        // setup() takes the activity through create, start, resume and visible.
        T activity = Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
        TestSupport.idle(100);
        return activity;
    }

    /** The texts of a detail screen's step list. */
    static String steps(Activity activity) {
        // Only the rows the RecyclerView currently holds as child views are read, not every
        // adapter item.
        return String.join(" ", texts((RecyclerView) activity.findViewById(R.id.task_step_rv)));
    }
}
