/*
 * Keeps every base PermissionAdapter behaviour; used when DeviceInfo.isGenericRom() holds.
 */
package app.permission;

public class GenericPermissionAdapter extends PermissionAdapter {
}
