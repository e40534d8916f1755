// Stand-in for skin-support (skin.support), not served: a no-op theming engine (the app colours its
// views itself from Constant.theme); it keeps the skin name and tells skinnable activities.
package skin.support.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of skinnable activities; with this engine an AppCompatActivity whose subclasses may
 * implement SkinCompatSupportable to hear skin changes.
 */
public class SkinCompatActivity extends AppCompatActivity {
}
