package com.fennovel.kmwnl.module.calculate

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorromex.baselib.base.BaseFragment

/**
 * Calculation tab, in its plain form: its title.
 */
class CalculateFragment : BaseFragment() {

    companion object INSTANCE {
        fun newInstance(inline: Boolean): CalculateFragment = CalculateFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = "计算"
        }
}
