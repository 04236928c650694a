/* Stand-in for the DIY offer-wall SDK ddd.eee.fff (not served): the offer-wall manager. Its offers
 * come from a catalogue: the seed catalogue.json beside this file, read when first asked, or what a
 * test loads with load(json); answers arrive on the main thread. */
package ddd.eee.fff.c.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class o {
    private static o instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<n> listeners = new ArrayList<>();
    private Catalogue catalogue;
    private int used;

    /** limit: offers a user may take a day; offers: by list type (3 trial, 6 follow-up). */
    static class Catalogue {
        int limit;
        Map<Integer, List<h>> offers;
    }

    private o(Context context) {
        this.context = context;
    }

    public static synchronized o a(Context context) {
        if (instance == null) instance = new o(context.getApplicationContext());
        return instance;
    }

    /** Fills the catalogue, e.g. {"limit":5,"offers":{"3":[{"id":1,"title":"..","category":1,..}]}}. */
    public void load(String json) {
        catalogue = new Gson().fromJson(json, Catalogue.class);
        used = 0;
    }

    private Catalogue catalogue() {
        if (catalogue == null) {
            try {
                load(new String(Files.readAllBytes(new File("stubs/ddd/eee/fff/c/a/catalogue.json").toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // no seed: the lists answer a failure
            }
        }
        return catalogue;
    }

    /** App launch. */
    public void a() {
    }

    /** App exit. */
    public void b() {
        listeners.clear();
    }

    public void a(n listener) {
        listeners.add(listener);
    }

    public void b(n listener) {
        listeners.remove(listener);
    }

    /** Page `page` (from 1) of `num` offers of list `type`. */
    public void a(final int type, final int page, final int num, final k callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (catalogue() == null) {
                    callback.a();
                    return;
                }
                List<h> all = catalogue.offers.containsKey(type) ? catalogue.offers.get(type) : new ArrayList<h>();
                int from = Math.min(all.size(), (page - 1) * num);
                callback.a(context, new m(all.subList(from, Math.min(all.size(), from + num)), used, catalogue.limit));
            }
        });
    }

    public void a(final l offer, final g callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                h detail = find(offer);
                if (detail == null) callback.a();
                else callback.a(context, detail);
            }
        });
    }

    /** Opens the offer's app when installed, else downloads its APK, telling the listeners. */
    public void a(final Activity activity, final l offer) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(offer.packageName);
        if (launch != null) {
            activity.startActivity(launch);
            return;
        }
        for (n listener : new ArrayList<>(listeners)) listener.a(offer.id);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(offer.apkUrl).openConnection();
                    long total = connection.getContentLength(), current = 0, start = System.currentTimeMillis();
                    File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(new File(dir != null ? dir : context.getFilesDir(), offer.id + ".apk"));
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        current += read;
                        progress(offer.id, current, total, start);
                    }
                    out.close();
                    in.close();
                    done(offer.id, true);
                } catch (Exception e) {
                    done(offer.id, false);
                }
            }
        }).start();
    }

    /** Starts a WeChat-follow task in WeChat. */
    public void a(final t task, final s callback) {
        Intent weChat = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (task == null) {
            callback.a(1);
        } else if (weChat == null) {
            callback.a(4);
        } else {
            context.startActivity(weChat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            callback.a();
        }
    }

    private h find(l offer) {
        if (catalogue() == null || offer == null) return null;
        for (List<h> list : catalogue.offers.values()) {
            for (h detail : list) if (detail.id == offer.id) return detail;
        }
        return null;
    }

    private void progress(final int id, final long current, final long total, long start) {
        final long speed = current * 1000 / Math.max(1, System.currentTimeMillis() - start);
        main.post(new Runnable() {
            @Override
            public void run() {
                int percent = total > 0 ? (int) (current * 100 / total) : 0;
                for (n listener : new ArrayList<>(listeners)) listener.a(id, current, total, percent, speed);
            }
        });
    }

    private void done(final int id, final boolean ok) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) used++;
                for (n listener : new ArrayList<>(listeners)) {
                    if (ok) listener.b(id);
                    else listener.c(id);
                }
            }
        });
    }
}
