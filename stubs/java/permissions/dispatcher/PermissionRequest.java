// Working replacement for PermissionsDispatcher's PermissionRequest, written from its callers:
// the rationale dialog answers with proceed() (ask the system) or cancel() (treat as denied).
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
