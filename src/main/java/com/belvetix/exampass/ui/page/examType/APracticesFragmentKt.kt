@file:JvmName("APracticesFragmentKt")

package com.belvetix.exampass.ui.page.examType

/**
 * Bundle keys must be identical wherever a value is put and read.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
