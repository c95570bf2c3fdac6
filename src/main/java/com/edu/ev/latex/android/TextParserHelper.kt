package com.edu.ev.latex.android
