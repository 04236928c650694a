/* Stand-in for the erm integral-wall SDK com.erm.integralwall (not served): its ads come from a
 * catalogue, a JSON array of ad details (AdsId, Title, Logo, Size, Price, Day, PackName, Task, Url):
 * the seed catalogue.json beside this file, read when first asked, or what a test loads with
 * load(json); answers arrive on the main thread. */
package com.erm.integralwall.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.erm.integralwall.core.download.ResponseProgressListenerImpl;
import com.erm.integralwall.core.net.IResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class NetManager {
    private static NetManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private JSONArray catalogue;

    public static synchronized NetManager getInstance() {
        if (instance == null) instance = new NetManager();
        return instance;
    }

    public void load(String json) throws JSONException {
        catalogue = new JSONArray(json);
    }

    private JSONArray catalogue() {
        if (catalogue == null) {
            try {
                load(new String(Files.readAllBytes(new File("stubs/com/erm/integralwall/core/catalogue.json").toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                // no seed: the ads answer a failure
            }
        }
        return catalogue;
    }

    public void fetchAdvertsJsonByRequestParams(final IResponseListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (catalogue() == null) listener.onErrorResponse(new VolleyError("no adverts"));
                    else listener.onResponse(new JSONObject().put("AdsList", catalogue()));
                } catch (JSONException e) {
                    listener.onErrorResponse(new VolleyError(e));
                }
            }
        });
    }

    public void fetchAdvertsDetailJsonByRequestParams(final String adsId, final IResponseListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                JSONObject ad = find(adsId);
                if (ad == null) listener.onErrorResponse(new VolleyError("no advert " + adsId));
                else listener.onResponse(ad);
            }
        });
    }

    public void fetchApkUrlByAdsID(final String adsId, String packName, final IResponseListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                JSONObject ad = find(adsId);
                try {
                    listener.onResponse(ad == null ? new JSONObject().put("Code", 404)
                            : new JSONObject().put("Code", 200).put("Url", ad.optString("Url")));
                } catch (JSONException e) {
                    listener.onErrorResponse(new VolleyError(e));
                }
            }
        });
    }

    /** Opens packName when installed, else downloads url to dirPath/fileName. */
    public void openOrDownload(final String url, final String dirPath, final String fileName, String packName,
                               final ResponseProgressListenerImpl listener, boolean notify, String adsId) {
        Intent launch = listener.context.getPackageManager().getLaunchIntentForPackage(packName);
        if (launch != null) {
            listener.context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dirPath, fileName);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    long total = connection.getContentLength(), current = 0;
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        current += read;
                        final int percent = total > 0 ? (int) (current * 100 / total) : 0;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file.getPath());
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    private JSONObject find(String adsId) {
        for (int i = 0; catalogue() != null && i < catalogue.length(); i++) {
            JSONObject ad = catalogue.optJSONObject(i);
            if (String.valueOf(ad.optInt("AdsId")).equals(adsId)) return ad;
        }
        return null;
    }
}
