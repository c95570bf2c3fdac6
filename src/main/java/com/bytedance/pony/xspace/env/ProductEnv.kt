/*
 * Production environment that uses every BaseEnv default unchanged.
 */
package com.bytedance.pony.xspace.env

class ProductEnv : BaseEnv()
