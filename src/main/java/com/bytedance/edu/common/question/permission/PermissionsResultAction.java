package com.bytedance.edu.common.question.permission;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Told the outcome of one permission request: onGranted once every requested permission is
 * granted, or onDenied with the first one that is denied. Callbacks run on the given looper (the
 * main one by default).
 */
public abstract class PermissionsResultAction {

   private final Set<String> mPermissions = new HashSet<>(1);
   private Looper mLooper = Looper.getMainLooper();

   public PermissionsResultAction() {
   }

   public PermissionsResultAction(Looper looper) {
      mLooper = looper;
   }

   public abstract void onGranted();

   public abstract void onDenied(String permission);

   /**
    * A permission the system does not know is taken as granted.
    */
   public synchronized boolean shouldIgnorePermissionNotFound(String permission) {
      return true;
   }

   /**
    * Returns true when this action is done (all granted, or one denied).
    */
   protected synchronized final boolean onResult(final String permission, int result) {
      if (result == PackageManager.PERMISSION_GRANTED) {
         return onResult(permission, Permissions.GRANTED);
      } else {
         return onResult(permission, Permissions.DENIED);
      }
   }

   protected synchronized final boolean onResult(final String permission, Permissions result) {
      mPermissions.remove(permission);
      if (result == Permissions.GRANTED) {
         if (mPermissions.isEmpty()) {
            post(new Runnable() {
               @Override
               public void run() {
                  onGranted();
               }
            });
            return true;
         }
      } else if (result == Permissions.DENIED) {
         post(new Runnable() {
            @Override
            public void run() {
               onDenied(permission);
            }
         });
         return true;
      } else if (result == Permissions.NOT_FOUND) {
         if (shouldIgnorePermissionNotFound(permission)) {
            if (mPermissions.isEmpty()) {
               post(new Runnable() {
                  @Override
                  public void run() {
                     onGranted();
                  }
               });
               return true;
            }
         } else {
            post(new Runnable() {
               @Override
               public void run() {
                  onDenied(permission);
               }
            });
            return true;
         }
      }
      return false;
   }

   protected synchronized final void registerPermissions(String[] perms) {
      Collections.addAll(mPermissions, perms);
   }

   private void post(Runnable runnable) {
      new Handler(mLooper).post(runnable);
   }
}
