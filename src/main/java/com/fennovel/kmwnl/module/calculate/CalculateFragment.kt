/*
 * Builds its whole view in code as a vertical RecyclerView and, once the view exists, fills it
 * with items fetched from the API. The request runs on the IO scheduler and delivers on the main
 * thread, where the response data replaces the adapter's list; a failure is only logged, so the
 * list stays as it was. Each row shows the item's title, and a tap routes to /base/h5 with the
 * item's url.
 */
package com.fennovel.kmwnl.module.calculate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.LogUtil
import app.network.ApiClient
import com.alibaba.android.arouter.launcher.ARouter
import com.dorromex.baselib.base.BaseFragment
import com.dorromex.baselib.recycler.BaseAdapter
import com.dorromex.baselib.recycler.BaseViewHolder
import com.fennovel.kmwnl.module.calculate.bean.CalculateBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Calculation tab: the server's calculation items; a tap opens the item's page.
 */
class CalculateFragment : BaseFragment() {

    companion object INSTANCE {
        /**
         * Each call returns a new fragment.
         */
        fun newInstance(inline: Boolean): CalculateFragment = CalculateFragment()
    }

    /**
     * The adapter is created with the fragment, not the view, so a recreated view reattaches the
     * same adapter, and onViewCreated then fetches again.
     */
    private val calculateAdapter = CalculateAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = calculateAdapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ApiClient.getInstance().getApiService().getCalculate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> calculateAdapter.setData(response.data) },
                { e -> LogUtil.errorWithTag("FetchCalculate", "Error:" + e.message) }
            )
    }

    class CalculateAdapter : BaseAdapter<CalculateBean, CalculateViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalculateViewHolder =
            CalculateViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))
    }

    class CalculateViewHolder(itemView: View) : BaseViewHolder<CalculateBean>(itemView) {
        override fun onBind(data: CalculateBean, position: Int) {
            // The root of simple_list_item_1 is a single TextView, which is why itemView itself
            // can be cast and given the title.
            setTextSafely(itemView as TextView, data.title)
        }

        override fun onItemClick(data: CalculateBean, position: Int) {
            // The item's url travels as the "url" string extra of the /base/h5 route.
            ARouter.getInstance().build("/base/h5").withString("url", data.url).navigation()
        }
    }
}
