/*
 * Shows one image in full screen: it reads the image as JSON from its arguments and loads it with
 * ImageUtils into the image view, passing the progress view along. The binding exists only between
 * onCreateView and onDestroyView, so nothing here touches views outside that span.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.drag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentImageDetailBinding
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Img
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils

/** One image, full screen (its original size when there is one). */
class ImageDetailFragment : Fragment() {
    private var binding: FragmentImageDetailBinding? = null

    companion object {
        private const val KEY_IMAGE = "KEY_IMAGE"

        fun newInstance(json: String): ImageDetailFragment {
            val fragment = ImageDetailFragment()
            fragment.arguments = Bundle().apply { putString(KEY_IMAGE, json) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentImageDetailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or null JSON string makes Gson return null, and the page then stays as the
        // layout draws it.
        val img = Gson().fromJson(arguments?.getString(KEY_IMAGE), Img::class.java) ?: return
        binding?.let {
            // original_img is preferred; src is used only when original_img is null.
            ImageUtils.loadImageFullSize(requireContext(), img.original_img ?: img.src, it.pgbImageDetail, it.imgDetail)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
