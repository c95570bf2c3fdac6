package com.bytedance.edu.pony.homework.utils
