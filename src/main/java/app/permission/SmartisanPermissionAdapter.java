/*
 * Keeps every base PermissionAdapter behaviour; used when DeviceInfo.isSmartisan() holds.
 */
package app.permission;

public class SmartisanPermissionAdapter extends PermissionAdapter {
}
