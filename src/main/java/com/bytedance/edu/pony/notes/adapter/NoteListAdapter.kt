package com.bytedance.edu.pony.notes.adapter
