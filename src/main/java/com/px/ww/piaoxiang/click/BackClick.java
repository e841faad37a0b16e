/*
 * Finishes the activity passed in when the view it is attached to is clicked.
 */
package com.px.ww.piaoxiang.click;

import android.app.Activity;
import android.view.View;

/**返回点击键
 */
public class BackClick implements View.OnClickListener {
    private Activity acty;
   public BackClick(Activity activity){
       this.acty=activity;
   }
    @Override
    public void onClick(View v) {
        acty.finish();
    }
}
