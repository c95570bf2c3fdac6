package com.bytedance.edu.pony.account.adapter

import com.bytedance.sdk.account.INetWork

/**
 * The network handed to the account SDK through TTAccountConfigImpl.getNetwork.
 */
class AccountNetworkAdapter : INetWork
