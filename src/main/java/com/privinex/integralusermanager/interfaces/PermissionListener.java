/*
 * Callback contract for permission results: a plain grant, a grant with a list, a denial with a
 * list.
 */
package com.privinex.integralusermanager.interfaces;

import java.util.List;

public interface PermissionListener {

    void onGranted();

    void onGranted(List<String> grantedPermission);

    void onDenied(List<String> deniedPermission);
}
