/*
 * Gives the delegates a LayoutInflater taken from the parent ViewGroup's context.
 */
package app.home.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

object CategoryGridInflater : (ViewGroup) -> LayoutInflater {

    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
