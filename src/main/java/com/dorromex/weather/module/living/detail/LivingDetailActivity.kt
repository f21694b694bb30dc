/*
 * Shows one life index that arrives as a serializable intent extra named lifeIndex, reached
 * through the route /weather/living/Detail. onCreate inflates the view binding, reads the extra,
 * then styles the title bar and fills the icon, heading and detail text from the same index.
 */
package com.dorromex.weather.module.living.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.loadImage
import com.alibaba.android.arouter.facade.annotation.Route
import com.fennovel.kmwnl.databinding.ActivityLivingDetailBinding
import com.qiguan.qifwnl.R
import com.dorromex.baselib.base.BaseActivity
import com.dorromex.weather.module.weather.bean.WeatherBean

@Route(path = "/weather/living/Detail")
class LivingDetailActivity : BaseActivity(){

    private var lifeIndex: WeatherBean.LifeIndex? = null
    private var binding: ActivityLivingDetailBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLivingDetailBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        try {
            // A missing extra or one of another type throws here; the exception is dropped and
            // lifeIndex stays null, which both later steps handle.
            lifeIndex = intent.getSerializableExtra("lifeIndex") as WeatherBean.LifeIndex
        } catch (e: Exception) {}

        // This must run after the extra is read, because the title text depends on lifeIndex.
        initTitleBar()
        bindLifeIndex()
    }

    private fun initTitleBar() {
        val backView = findViewById<ImageView>(R.id.img_title_back)
        backView.setOnClickListener { finish() }
        backView.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.back_white))
        findViewById<View>(R.id.living_detail_title).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        findViewById<View>(R.id.tv_base_title_linear).visibility = View.GONE
        val titleTxt = findViewById<TextView>(R.id.tv_title_txt)
        // With no index the title falls back to 生活指数; otherwise des is followed by 指数.
        val nameStr = lifeIndex?.des ?: "生活"
        titleTxt.text = "${nameStr}指数"
        titleTxt.setTextColor(ContextCompat.getColor(this, android.R.color.white))

    }

    private fun bindLifeIndex() {
        // With no index, the icon and texts keep their layout defaults.
        val index = lifeIndex ?: return
        loadImage(binding?.ivIcon, index.imageInside, R.mipmap.ic_launcher)
        binding?.tvTitle?.text = "${index.des}${index.title}"
        binding?.tvDetail?.text = index.detail
    }
}
