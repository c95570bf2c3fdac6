package com.bytedance.edu.common.question.permission;

import android.os.Looper;

/** A Custom Permissions Result Action which executes code via {@link #onCustomAction(String[])}. */
public abstract class CustomPermissionsResultAction extends PermissionsResultAction {

   public CustomPermissionsResultAction() {
      super();
   }

   public CustomPermissionsResultAction(Looper looper) {
      super(looper);
   }

   /**
    * Receives the permission names. The subclass decides what custom handling runs.
    */
   public abstract void onCustomAction(final String[] permissions);

}
