/*
 * Toggles UnFoldFewerView between folded and unfolded. Unfolding shows the answer text and divider
 * and switches the button to the fewer icon; folding hides both and restores the unfold icon. The
 * unfolded flag records the current state.
 */
package com.mivaro.mobile.subook.utils.view;

import android.view.View;

import com.mivaro.mobile.subook.R;

final class UnFoldFewerClickListener implements View.OnClickListener {

   final UnFoldFewerView owner;


   UnFoldFewerClickListener(UnFoldFewerView view) {
      this.owner = view;
   }

   @Override
   public final void onClick(View clicked) {
      if(!this.owner.unfolded) {
         this.owner.unfolded = true;
         this.owner.answerText.setVisibility(View.VISIBLE);
         this.owner.answerDivider.setVisibility(View.VISIBLE);
         this.owner.unfoldButton.setBackgroundResource(R.drawable.icon_fewer);
      } else {
         this.owner.unfolded = false;
         this.owner.answerText.setVisibility(View.GONE);
         this.owner.answerDivider.setVisibility(View.GONE);
         this.owner.unfoldButton.setBackgroundResource(R.drawable.icon_unfold);
      }

   }
}
