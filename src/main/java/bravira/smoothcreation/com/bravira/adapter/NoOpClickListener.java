/*
 * Supplies one shared listener, created once in the static initializer, for views whose clicks
 * should do nothing.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.view.View;

// Click listener that ignores clicks.
final class NoOpClickListener implements View.OnClickListener {
   public static final NoOpClickListener INSTANCE;

   @Override
   public final void onClick(View it) {
   }

   static {
      INSTANCE = new NoOpClickListener();
   }
}
