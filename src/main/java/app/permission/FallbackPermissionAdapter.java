/*
 * Keeps every base PermissionAdapter behaviour; createForDevice returns it when no device check
 * matches.
 */
package app.permission;

public class FallbackPermissionAdapter extends PermissionAdapter {
}
