/*
 * A single shared instance asks for runtime permissions and hands the system's answers to waiting
 * actions. requestPermissionsIfNecessaryForResult registers the action with its permissions and
 * reports any already granted ones to it at once. It asks the system only for missing permissions
 * that are not already in flight. The three collections are shared state, guarded by the instance
 * lock, which is why both entry methods are synchronized. notifyPermissionsChange must get the
 * system's arrays so that finished actions are dropped and in-flight permissions are cleared.
 */
package com.bytedance.edu.common.question.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asks for permissions that are not granted yet and tells the waiting PermissionsResultActions.
 * The activity hands its onRequestPermissionsResult on to notifyPermissionsChange.
 */
public class PermissionsManager {

   /**
    * Every request uses this same code, and notifyPermissionsChange does not look at it.
    */
   private static final int REQUEST_CODE = 1;
   private static PermissionsManager mInstance;

   /**
    * Permissions asked for and not yet answered. A second request for one of them is not sent
    * again; its action waits for the answer to the first request.
    */
   private final Set<String> mPendingRequests = new HashSet<>(1);
   private final List<PermissionsResultAction> mPendingActions = new ArrayList<>(1);
   /**
    * Lets a result reach only the actions that asked for that permission.
    */
   private final Map<PermissionsResultAction, Set<String>> mActionPermissions = new HashMap<>(1);

   public static synchronized PermissionsManager getInstance() {
      if (mInstance == null) {
         mInstance = new PermissionsManager();
      }
      return mInstance;
   }

   private PermissionsManager() {
   }

   public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
         PermissionsResultAction action) {
      if (activity == null) {
         return;
      }
      if (action != null) {
         action.registerPermissions(permissions);
         mPendingActions.add(action);
         mActionPermissions.put(action, new HashSet<>(Arrays.asList(permissions)));
      }
      // Example: asking for CAMERA and STORAGE with CAMERA already granted. The action is told
      // CAMERA at once and still waits for STORAGE, so it stays pending, and only STORAGE is
      // requested.
      List<String> toRequest = new ArrayList<>(permissions.length);
      for (String permission : permissions) {
         if (PermissionActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            if (!mPendingRequests.contains(permission)) {
               toRequest.add(permission);
            }
         } else if (action != null && action.onResult(permission, Permissions.GRANTED)) {
            mPendingActions.remove(action);
            mActionPermissions.remove(action);
         }
      }
      if (!toRequest.isEmpty()) {
         String[] request = toRequest.toArray(new String[0]);
         // Marked as in flight before the dialog, so that a request made before the answer arrives
         // does not ask again.
         mPendingRequests.addAll(toRequest);
         PermissionActivityCompat.requestPermissions(activity, request, REQUEST_CODE);
      }
   }

   public synchronized void notifyPermissionsChange(Activity activity, String[] permissions, int[] results) {
      // Only pairs present in both arrays are handled. The empty arrays the system sends for an
      // interrupted request deliver nothing.
      int size = Math.min(permissions.length, results.length);
      for (int i = 0; i < size; i++) {
         Iterator<PermissionsResultAction> iterator = mPendingActions.iterator();
         while (iterator.hasNext()) {
            PermissionsResultAction action = iterator.next();
            Set<String> asked = mActionPermissions.get(action);
            // An action that did not ask for this permission is skipped; an action with no
            // recorded set gets every result.
            if (action != null && asked != null && !asked.contains(permissions[i])) {
               continue;
            }
            if (action == null || action.onResult(permissions[i], results[i])) {
               // Removing through the iterator avoids a ConcurrentModificationException while the
               // list is being walked.
               iterator.remove();
               mActionPermissions.remove(action);
            }
         }
         // Cleared after every action has seen the result, so the permission can be asked for
         // again.
         mPendingRequests.remove(permissions[i]);
      }
   }
}
