// Stand-in for skin-support (skin.support), not served: a no-op theming engine (the app colours its
// views itself from Constant.theme); it keeps the skin name and tells skinnable activities.
package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

/** Registers the Material Design views with the engine. */
public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
