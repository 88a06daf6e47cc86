/*
 * Lists car maker names, handed over as a JSON array in the arguments, under a title holding the
 * chosen maker. It reuses the news-list layout and adapter. Each name becomes a Data with only its
 * title set. Taps on rows do nothing, and the plain presenter makes no requests.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.car

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import vcc.mobilenewsreader.mutilappnews.adapter.home.NewsListAdapter
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentNewsListBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data

/** The car makers of the car-price look-up (another brand's home), the chosen one first. */
class CarFragment : BaseFragment<FragmentNewsListBinding, BaseView, BasePresenter<BaseView>>(FragmentNewsListBinding::inflate),
    BaseView, OnClickRecycleItem {
    companion object {
        fun newInstance(company: String?, companiesJson: String): CarFragment {
            val fragment = CarFragment()
            fragment.arguments = Bundle().apply {
                putString("KEY_COMPANY", company)
                putString("KEY_COMPANIES", companiesJson)
            }
            return fragment
        }
    }

    override fun initArguments() {}

    override fun initView() {
        val binding = binding ?: return
        val company = arguments?.getString("KEY_COMPANY")
        binding.tvListTitle.text = company
        binding.imgBack.setOnClickListener { navigationManager?.goBack() }
        // A missing list parses as "[]". sortedBy puts false before true and is stable, so
        // ["A","B","C"] with "B" chosen becomes ["B","A","C"], and an unknown choice leaves the
        // order as given.
        val companies = Gson().fromJson(arguments?.getString("KEY_COMPANIES") ?: "[]", Array<String>::class.java).sortedBy { it != company }
        binding.rclNews.adapter = NewsListAdapter(requireContext(), companies.map { Data().apply { title = it } }.toMutableList(), this)
        // An empty array shows the no-data text instead of rows.
        binding.tvNoData.visibility = if (companies.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onClickItem(data: Data, position: Int) {}

    override fun createPresenter(): BasePresenter<BaseView> = BasePresenter()

    override fun showLoading() {}

    override fun hideLoading() {}
}
