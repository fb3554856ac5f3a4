/*
 * Bottom sheet dialog with no added behavior; a theme id of 0 lets BottomSheetDialog pick its
 * default theme.
 */
package com.belvetix.exampass.ui.view

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

class ExamBottomSheetDialog @JvmOverloads constructor(
        context: Context,
        themeResId: Int = 0
) : BottomSheetDialog(context, themeResId)
