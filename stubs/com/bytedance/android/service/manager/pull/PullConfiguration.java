// Stand-in for the pull service's set-up (com.bytedance.android.service.manager.pull.PullConfiguration),
// which PullExternalService.start takes; nothing in the app builds one yet.
package com.bytedance.android.service.manager.pull;

public class PullConfiguration {
}
