package com.bytedance.edu.pony.mine.settings
