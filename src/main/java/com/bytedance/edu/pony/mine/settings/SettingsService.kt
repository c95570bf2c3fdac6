/*
 * Declares SettingsService as an ISettingsService implementation with no body of its own.
 */
package com.bytedance.edu.pony.mine.settings

import com.bytedance.pony.module.service.ISettingsService

class SettingsService : ISettingsService
