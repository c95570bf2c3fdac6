/*
 * Thin wrappers over the API 23 Activity permission calls. Each method first hands its arguments
 * and the shared static changeQuickRedirect to PatchProxy.proxy; when the result reports
 * isSupported, that result (or a plain return) replaces the method body.
 */
package com.bytedance.edu.common.question.permission;

import android.app.Activity;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ActivityCompatApi23 {

   

   public static void requestPermissions(final Activity activity,
        final String[] permissions,
        final int requestCode) {
      if(PatchProxy.proxy(new Object[]{activity, permissions,new Integer(requestCode)},null,changeQuickRedirect,true,192).isSupported) {
        return;
      }
      // An activity implementing the validator sees the request code before the platform call, so
      // a throw from it stops the request from being made.
      if (activity instanceof RequestPermissionsRequestCodeValidator) {
         ((RequestPermissionsRequestCodeValidator) activity)
               .validateRequestPermissionsRequestCode(requestCode);
      }
      activity.requestPermissions(permissions, requestCode);
   }

   public static boolean shouldShowRequestPermissionRationale(Activity activity,
         String permission) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, permission},null,changeQuickRedirect,true,193);
      if(result.isSupported){
        return (boolean)result.result;
      }
      return activity.shouldShowRequestPermissionRationale(permission);
   }

   public interface RequestPermissionsRequestCodeValidator {

      void validateRequestPermissionsRequestCode(int requestCode);
   }
   public static ChangeQuickRedirect changeQuickRedirect;
}
