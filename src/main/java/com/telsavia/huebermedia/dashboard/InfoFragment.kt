package com.telsavia.huebermedia.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.telsavia.huebermedia.databinding.FragmentInfoBinding

/**
 * Shows the info page whose local path DashboardActivity publishes on infoWebViewUrl.
 */
class InfoFragment : Fragment() {

    private lateinit var binding: FragmentInfoBinding
    private val dashboardViewModel: DashboardViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page is a file under filesDir/root/html, which the WebView reads only with file
        // access allowed.
        binding.webView.settings.allowFileAccess = true
        dashboardViewModel.infoWebViewUrl.observe(viewLifecycleOwner, IndexedObserver({ path: String ->
            binding.webView.loadUrl("file://$path")
        }, 1))
    }

    companion object {
        @JvmStatic
        fun onDashboardDataChanged(callback: (Any?) -> Unit, value: Any?) {
            callback.invoke(value)
        }
    }
}
