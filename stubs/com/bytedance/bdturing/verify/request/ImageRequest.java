// Stand-in for the captcha SDK (com.bytedance.bdturing; vendor SDK not available): a request for
// the picture verification.
package com.bytedance.bdturing.verify.request;

public class ImageRequest {
}
