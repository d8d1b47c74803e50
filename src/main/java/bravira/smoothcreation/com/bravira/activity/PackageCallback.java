/*
 * Declares the callback that receives one PackageDetailModel.Package once it is ready.
 */
package bravira.smoothcreation.com.bravira.activity;

import bravira.smoothcreation.com.bravira.model.PackageDetailModel;

public interface PackageCallback {
    public void onPackageReady(PackageDetailModel.Package detail);
}
