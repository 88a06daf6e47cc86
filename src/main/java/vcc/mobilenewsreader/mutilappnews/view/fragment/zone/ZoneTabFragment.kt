/*
 * Hosts a single ZoneFragment as a child. It hands that fragment the zone id and name it received
 * in its own arguments, and has no presenter work of its own.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.zone

import android.os.Bundle
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentZoneTabBinding
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.itemzone.ZoneFragment

/** A zone with its sub-zones as tabs (another brand's menu); here it shows the zone itself. */
class ZoneTabFragment : BaseFragment<FragmentZoneTabBinding, BaseView, BasePresenter<BaseView>>(FragmentZoneTabBinding::inflate), BaseView {
    companion object {
        fun newInstance(zoneId: String, name: String): ZoneTabFragment {
            val fragment = ZoneTabFragment()
            fragment.arguments = Bundle().apply {
                // These key strings equal ZoneFragment's private keys, but only because they are
                // repeated here. They are read back below.
                putString("KEY_ZONE_ID", zoneId)
                putString("KEY_NAME", name)
            }
            return fragment
        }
    }

    override fun initArguments() {}

    override fun initView() {
        // Child fragments are restored with the view, so adding again after recreation would stack
        // a second ZoneFragment in the container.
        if (childFragmentManager.findFragmentById(R.id.layout_zone_tab_content) != null) return
        childFragmentManager.beginTransaction().add(
            R.id.layout_zone_tab_content,
            ZoneFragment.newInstance(arguments?.getString("KEY_ZONE_ID").orEmpty(), arguments?.getString("KEY_NAME").orEmpty())
        ).commit()
    }

    override fun createPresenter(): BasePresenter<BaseView> = BasePresenter()

    override fun showLoading() {}

    override fun hideLoading() {}
}
