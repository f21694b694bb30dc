/*
 * Shows one weather warning that arrives as a serializable intent extra named warning, reached
 * through the route /weather/Warning/Detail. onCreate inflates the binding, sets a fixed title
 * bar, reads the extra and binds the icon, type, level and description.
 */
package com.dorromex.weather.module.warning.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.util.loadImage
import com.alibaba.android.arouter.facade.annotation.Route
import com.fennovel.kmwnl.databinding.ActivityWarningDetailBinding
import com.qiguan.qifwnl.R
import com.dorromex.baselib.base.BaseActivity
import com.dorromex.weather.module.weather.bean.WeatherBean

@Route(path = "/weather/Warning/Detail")
class WarningDetailActivity : BaseActivity(){

    private var warning: WeatherBean.Warning? = null
    private var binding: ActivityWarningDetailBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWarningDetailBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        initTitleBar()
        try {
            // A missing or wrongly typed extra throws; the exception is discarded and warning
            // stays null.
            warning = intent.getSerializableExtra("warning") as WeatherBean.Warning
        } catch (e: Exception) {}
        bindWarning()
    }

    private fun initTitleBar() {
        findViewById<View>(R.id.img_title_back)
            .setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title_txt).text = "预警详情"
    }

    private fun bindWarning() {
        // Returns before touching any view when no warning was read, so the layout defaults
        // remain.
        val currentWarning = warning ?: return
        loadImage(binding?.ivIcon, currentWarning.iconUrl, R.mipmap.ic_launcher)
        // The heading is the warning type with 预警 appended.
        binding?.tvTitle?.text = "${currentWarning.type}预警"
        binding?.tvLevel?.text = currentWarning.level
        binding?.tvDescription?.text = currentWarning.description
    }

}
