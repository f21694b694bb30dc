/*
 * Returns a centered TextView built in code as the whole view, with no layout file.
 */
package com.fennovel.kmwnl.module.shortsVideo

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorromex.baselib.base.BaseFragment

/**
 * Short video tab, in its plain form: its title.
 */
class VideoListFragment : BaseFragment() {

    /**
     * The companion object is named INSTANCE, so Java code reaches the factory as
     * VideoListFragment.INSTANCE.newInstance().
     */
    companion object INSTANCE {
        fun newInstance(): VideoListFragment = VideoListFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = "视频"
        }
}
