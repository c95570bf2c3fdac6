/*
 * Version-aware entry points for requesting, checking and explaining runtime permissions. On API
 * 23 and up, requests and rationale queries go to ActivityCompatApi23; below that, a request is
 * answered by posting install-time grant results to an activity that implements
 * OnRequestPermissionsResultCallback. Every method, including the posted runnable, first offers
 * the call to PatchProxy.proxy.
 */
package com.bytedance.edu.common.question.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class PermissionActivityCompat {

   

   /** @see ActivityCompat#requestPermissions(Activity, String[], int) */
   public static void requestPermissions(final Activity activity,
         final String[] permissions,
         final int requestCode) {
      if(PatchProxy.proxy(new Object[]{activity, permissions,new Integer(requestCode)},null,changeQuickRedirect,true,207).isSupported) {
        return;
      }
      // Below M, an activity that does not implement the callback gets no request and no result.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         ActivityCompatApi23.requestPermissions(activity, permissions, requestCode);
      } else if (activity instanceof OnRequestPermissionsResultCallback) {
         // Post the callback so that the contract of the method holds true
         // and the method onRequestPermissionsResult is executed asynchronously.
         Handler handler = new Handler(Looper.getMainLooper());
         handler.post(new Runnable() {
            @Override
            public void run() {
              if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,206).isSupported) {
                return;
              }
               // grantResults[i] is PackageManager.checkPermission for permissions[i], so results
               // line up by index, e.g. {CAMERA, RECORD_AUDIO} gives two statuses in that order.
               final int[] grantResults = new int[permissions.length];
               PackageManager packageManager = activity.getPackageManager();
               String packageName = activity.getPackageName();

               final int permissionCount = permissions.length;
               for (int i = 0; i < permissionCount; i++) {
                  grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
               }

               ((OnRequestPermissionsResultCallback) activity)
                     .onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
         });
      }
   }

   /** @see ContextCompat#checkSelfPermission(Context, String) */
   public static int checkSelfPermission(Context context, String permission) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission},null,changeQuickRedirect,true,208);
      if(result.isSupported){
        return (int)result.result;
      }
      // A null permission throws IllegalArgumentException before the context is used.
      if (permission == null) {
         throw new IllegalArgumentException("permission is null");
      }
      // If the check throws, the fallback assumes denied on M and later, where grants happen at
      // runtime, and granted before, where they are fixed at install.
      try{
         return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
      }catch (Throwable e){
        e.printStackTrace();
        return (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M ? -1 : 0);// PERMISSION_DENIED : PERMISSION_GRANTED
      }
   }

   /** @see ActivityCompat#shouldShowRequestPermissionRationale(Activity, String) */
   public static boolean shouldShowRequestPermissionRationale(Activity activity,
         String permission) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, permission},null,changeQuickRedirect,true,209);
      if(result.isSupported){
        return (boolean) result.result;
      }
      // Before M this always answers false, as there is no runtime request to explain.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         return ActivityCompatApi23.shouldShowRequestPermissionRationale(activity, permission);
      }
      return false;
   }

   /**
    * Implemented by activities that want results below M; grantResults holds one PackageManager
    * status per entry of permissions.
    */
   public interface OnRequestPermissionsResultCallback {

      void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults);
   }
   public static ChangeQuickRedirect changeQuickRedirect;
}
