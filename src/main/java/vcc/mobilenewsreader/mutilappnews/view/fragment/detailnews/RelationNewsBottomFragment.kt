/*
 * Shows a list of related news in a bottom sheet and forwards a tap on one of them to the callback
 * given at creation. newInstance stores the list and the callback in fields; onViewCreated then
 * builds the RelationAdapter over that list and registers the sheet itself as the adapter's click
 * listener. The binding lives only from onCreateView until onDestroyView, and the close icon
 * dismisses the sheet.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import vcc.mobilenewsreader.mutilappnews.adapter.RelationAdapter
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentRelationNewsBottomBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.NewsRelation

/** The sheet of an article's related news, over the article; a tap opens the news. */
class RelationNewsBottomFragment : BottomSheetDialogFragment(), RelationAdapter.OnClickRelationLatestNew {
    /**
     * The caller's list object itself, as assigned by newInstance; empty until then.
     */
    private var listData: MutableList<NewsRelation> = mutableListOf()
    private var callback: OnClickDetailNative? = null
    private var binding: FragmentRelationNewsBottomBinding? = null

    companion object {
        fun newInstance(list: MutableList<NewsRelation>, callback: OnClickDetailNative): RelationNewsBottomFragment {
            val fragment = RelationNewsBottomFragment()
            fragment.listData = list
            fragment.callback = callback
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRelationNewsBottomBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = RelationAdapter(requireContext(), listData)
        adapter.setOnClickRelationLatestNew(this)
        binding?.rclRelationBottom?.layoutManager = LinearLayoutManager(requireContext())
        binding?.rclRelationBottom?.adapter = adapter
        binding?.imgCloseRelation?.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy go once the sheet's view is destroyed while
        // the fragment object may still live on.
        binding = null
    }

    /**
     * The sheet is not dismissed here; a missing newsId or url becomes an empty string, and the
     * last argument is always true.
     */
    override fun onClickRelationLatestNew(newsRelation: NewsRelation, positionRelation: Int) {
        callback?.onClickRelationNews(
            newsRelation.newsId.orEmpty(), newsRelation.type.toString(), newsRelation.url.orEmpty(),
            newsRelation.box, positionRelation, newsRelation.alg_id, true
        )
    }
}
