// Stand-in for skin-support (skin.support), not served: a no-op theming engine (the app colours its
// views itself from Constant.theme); it keeps the skin name and tells skinnable activities.
package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

/** Registers the ConstraintLayout views with the engine. */
public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
