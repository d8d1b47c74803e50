/*
 * Callback that receives the selected PackageDetailModel.Package.
 */
package bravira.smoothcreation.com.bravira.adapter;

import bravira.smoothcreation.com.bravira.model.PackageDetailModel;

public interface PackageSelectListener {
    void onPackageSelected(PackageDetailModel.Package sp);
}
