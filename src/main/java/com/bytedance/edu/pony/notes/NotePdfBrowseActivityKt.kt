/*
 * Intent extra key for the string array NotePdfBrowseActivity turns into a PDF.
 */
@file:JvmName("NotePdfBrowseActivityKt")

package com.bytedance.edu.pony.notes

const val NOTES_TO_PDF = "notes_to_pdf"
