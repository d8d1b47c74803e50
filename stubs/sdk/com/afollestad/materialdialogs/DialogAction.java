// Stand-in for material-dialogs 0.9 (com.afollestad.material-dialogs:core, served only as 0.9.6.0, which needs the
// old com.android.support libraries and so cannot run with AndroidX): the dialog's buttons.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
