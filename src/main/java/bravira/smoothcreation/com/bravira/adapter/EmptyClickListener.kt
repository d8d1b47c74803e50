/*
 * Shared stateless click listener that ignores every click it receives.
 */
package bravira.smoothcreation.com.bravira.adapter

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        //do nothing
    }
}
