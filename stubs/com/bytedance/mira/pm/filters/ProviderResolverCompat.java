// Stand-in for the Mira plugin framework's ProviderResolverCompat (com.bytedance.mira.pm.filters),
// which the tree lacks: plugin content providers before Android 4.4, where providers have no
// intent filters, so they are only found by name.
package com.bytedance.mira.pm.filters;

public class ProviderResolverCompat extends BaseComponentResolver {
}
