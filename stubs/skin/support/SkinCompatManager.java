// Stand-in for skin-support (skin.support), not served: a no-op theming engine (the app colours its
// views itself from Constant.theme); it keeps the skin name and tells skinnable activities.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.widget.SkinCompatSupportable;

/**
 * Keeps the current skin name (saved in preferences, "" = the default skin) and, when it changes,
 * calls applySkin() on the live activities that implement SkinCompatSupportable.
 */
public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;

    private static final String PREFS = "skin_support";
    private static final String KEY_NAME = "skin_name";
    private static final String KEY_STRATEGY = "skin_strategy";

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private static SkinCompatManager sInstance;

    private Context mAppContext;
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private final List<Activity> mActivities = new ArrayList<>();
    /**
     * These two flags are only stored here, while the library reads them to recolour each
     * activity's status bar and window background on a skin change.
     */
    private boolean mSkinStatusBarColorEnable = true;
    private boolean mSkinWindowBackgroundEnable = true;
    private boolean mSkinAllActivityEnable = true;
    private String mSkinName = "";
    private int mStrategy = SKIN_LOADER_STRATEGY_NONE;

    public static synchronized SkinCompatManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinCompatManager();
        }
        return sInstance;
    }

    /** Starts the engine for the whole application, following its activities. */
    public static SkinCompatManager withoutActivity(Application application) {
        SkinCompatManager manager = getInstance();
        manager.mAppContext = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                manager.mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                manager.mActivities.remove(activity);
            }
        });
        return manager;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        mSkinStatusBarColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        mSkinWindowBackgroundEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinAllActivityEnable(boolean enable) {
        mSkinAllActivityEnable = enable;
        return this;
    }

    /** Loads the skin saved last time. */
    public void loadSkin() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            loadSkin(prefs.getString(KEY_NAME, ""), null, prefs.getInt(KEY_STRATEGY, SKIN_LOADER_STRATEGY_NONE));
        }
    }

    /**
     * This runs at once on the calling thread and never calls onFailed, while the library loads
     * the skin in a background task and reports a skin it cannot load through onFailed.
     */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        setSkin(skinName == null ? "" : skinName, strategy);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void restoreDefaultTheme() {
        setSkin("", SKIN_LOADER_STRATEGY_NONE);
    }

    private void setSkin(String skinName, int strategy) {
        boolean changed = !skinName.equals(mSkinName);
        mSkinName = skinName;
        mStrategy = strategy;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_NAME, skinName).putInt(KEY_STRATEGY, strategy).apply();
        }
        if (changed) {
            for (Activity activity : new ArrayList<>(mActivities)) {
                if (activity instanceof SkinCompatSupportable && (mSkinAllActivityEnable
                        || activity.getClass().isAnnotationPresent(skin.support.annotation.Skinable.class))) {
                    ((SkinCompatSupportable) activity).applySkin();
                }
            }
        }
    }

    private SharedPreferences prefs() {
        return mAppContext == null ? null : mAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
