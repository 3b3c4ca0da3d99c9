// Working replacement for the PermissionsDispatcher annotation @NeedsPermission,
// written from its callers. The app's *PermissionsDispatcher classes are hand-written, so no
// processor reads it.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
