package com.bytedance.em.lib.networking
