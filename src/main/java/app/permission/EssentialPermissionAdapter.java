/*
 * Keeps every base PermissionAdapter behaviour; used when DeviceInfo.isEssential() holds.
 */
package app.permission;

public class EssentialPermissionAdapter extends PermissionAdapter {
}
