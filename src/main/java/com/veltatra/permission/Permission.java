package com.veltatra.permission;

/**
 * Class representing the permission request result. If the {@link #isGranted} is false,
 * you can call {@link #shouldShowRequestPermissionRationale} to check if you should show
 * a rationale for this permission using the native method
 * {@link android.app.Activity#shouldShowRequestPermissionRationale(String)}.
 */
public class Permission {
  /**
   * Name of the permission. Example: {@link android.Manifest.permission#WRITE_EXTERNAL_STORAGE}.
   * @see android.Manifest.permission
   */
  public final String permissionName;
  /**
   * State of the permission. If the permission has been granted by the user.
   */
  public final boolean isGranted;
  /**
   * Indicates if a rationale should be shown for this permission.
   * <p>
   * Equivalent of using {@link android.app.Activity#shouldShowRequestPermissionRationale(String)}.
   */
  public final boolean shouldShowRequestPermissionRationale;
  /**
   * The rationale flag defaults to false when only the grant state is known.
   */
  Permission(String permissionName, boolean isGranted) {
    this(permissionName, isGranted, false);
  }
  Permission(String permissionName, boolean isGranted
      , boolean shouldShowRequestPermissionRationale) {
    this.permissionName = permissionName;
    this.isGranted = isGranted;
    this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
  }

  @Override
  public int hashCode() {
    // permissionName must be non-null, since both hashCode and equals dereference it. With name
    // hash h, granted and no rationale, this gives (31*h + 1) * 31.
    int result = permissionName.hashCode();
    result = 31 * result + (isGranted ? 1 : 0);
    result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
    return result;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Permission that = (Permission) o;

    // Compares the same three fields that hashCode uses, so equal objects always hash alike. The
    // getClass check means a subclass instance never equals a Permission.
    if (isGranted != that.isGranted) return false;
    if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale)
      return false;
    return permissionName.equals(that.permissionName);
  }

  @Override
  public String toString() {
    return "Permission{" +
        "permissionName='" + permissionName + '\'' +
        ", isGranted=" + isGranted +
        ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
        '}';
  }
}
