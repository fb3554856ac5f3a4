/*
 * Attaches to an AppCompatEditText inside a CoordinatorLayout so that it is notified whenever an
 * AppBarLayout sibling moves or resizes, and hands every such change to the default Behavior
 * handling.
 */
package com.belvetix.exampass.behavior

import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

class AllExamEditBehaiver: CoordinatorLayout.Behavior<AppCompatEditText>() {
    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: AppCompatEditText,
        dependency: View
    ): Boolean {
        // Every AppBarLayout in the same parent counts as a dependency, so each one triggers
        // onDependentViewChanged.
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: AppCompatEditText,
        dependency: View
    ): Boolean {
        // The base implementation returns false, which reports that the child's size and position
        // were left unchanged.
        return super.onDependentViewChanged(parent, child, dependency)
    }

}
