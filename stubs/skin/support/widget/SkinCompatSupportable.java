// Stand-in for skin-support (skin.support), not served: a no-op theming engine (the app colours its
// views itself from Constant.theme); it keeps the skin name and tells skinnable activities.
package skin.support.widget;

/** Something that re-reads its colours when the skin changes. */
public interface SkinCompatSupportable {
    void applySkin();
}
