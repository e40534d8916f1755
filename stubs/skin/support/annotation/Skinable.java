// Stand-in for skin-support (skin.support), not served: a no-op theming engine (the app colours its
// views itself from Constant.theme); it keeps the skin name and tells skinnable activities.
package skin.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an activity whose views follow the skin. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Skinable {
}
