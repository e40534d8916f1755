// Stand-in for skin-support (skin.support), not served: a no-op theming engine (the app colours its
// views itself from Constant.theme); it keeps the skin name and tells skinnable activities.
package skin.support.app;

/**
 * A family of views the engine may restyle (material, constraint layout, card view). This engine
 * only keeps the list; it does not replace views while inflating.
 */
public interface SkinLayoutInflater {
}
