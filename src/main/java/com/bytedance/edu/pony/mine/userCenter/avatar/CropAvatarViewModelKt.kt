package com.bytedance.edu.pony.mine.userCenter.avatar
