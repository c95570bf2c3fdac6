package com.bytedance.em.lib.extensions
