package com.belvetix.exampass.ui.page.examType
