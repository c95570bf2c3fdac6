package com.bytedance.edu.pony.consulting.utils
